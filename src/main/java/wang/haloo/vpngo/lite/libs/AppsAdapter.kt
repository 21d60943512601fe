/*
 * Shows a fixed list of installed apps in a RecyclerView, one row per entry in apps, in list
 * order.
 */
package wang.haloo.vpngo.lite.libs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import wang.haloo.vpngo.R

/** One row (item_app: icon and name) for each app. */
class AppsAdapter(private val apps: List<AppInfo>) : RecyclerView.Adapter<AppsAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The row's two views are looked up once when the holder is made, so binding only has to
         * set their content.
         */
        val icon: ImageView = view.findViewById(R.id.app_icon)
        val name: TextView = view.findViewById(R.id.app_name)
    }

    /**
     * Inflated without attaching, since RecyclerView adds the row to parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.icon.setImageDrawable(app.icon)
        holder.name.text = app.name
    }

    override fun getItemCount(): Int = apps.size
}
