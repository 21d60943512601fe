/*
 * Renders grouped server lists with two row kinds. getItemViewType picks country or server by the
 * item's class, layoutOf maps that to a layout, and convert fills the row. childrenOf tells the
 * base adapter which servers follow each ServerGroup.
 */
package wang.haloo.vpngo.lite.libs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.radiobutton.MaterialRadioButton
import wang.haloo.vpngo.R
import wang.haloo.vpngo.vo.PuppyServer

/**
 * The server lists: a row with flag and name for each country, then a row for each of its
 * servers, the current one checked.
 */
class ProxyServerAdapter : BaseServerAdapter<ServerGroup, PuppyServer>() {
    private companion object {
        const val TYPE_COUNTRY = 0
        const val TYPE_SERVER = 1
    }

    override fun childrenOf(group: ServerGroup): List<PuppyServer> = group.childNode

    /**
     * Anything that is not a PuppyServer, ServerGroup headers included, gets the country row.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is PuppyServer) TYPE_SERVER else TYPE_COUNTRY

    override fun layoutOf(viewType: Int): Int =
        if (viewType == TYPE_SERVER) R.layout.item_server else R.layout.item_server_country

    override fun convert(view: View, item: Any) {
        when (item) {
            is ServerGroup -> {
                view.findViewById<ImageView>(R.id.country_icon).setImageResource(CountryUtils.getFlagRes(item.country))
                view.findViewById<TextView>(R.id.country_name).text = CountryUtils.getCountryName(item.country)
            }
            is PuppyServer -> {
                view.findViewById<TextView>(R.id.server_desc).text = item.city
                // Assigned on every bind from item.selected, so a recycled row never keeps a
                // previous server's check.
                view.findViewById<MaterialRadioButton>(R.id.server_select).isChecked = item.selected
            }
        }
    }
}
