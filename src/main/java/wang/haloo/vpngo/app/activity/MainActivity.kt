package wang.haloo.vpngo.app.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.ActivityMainBinding
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.isNightMode

/**
 * The server list: a tab for each PuppyFragment section, 0 the selectAllByUs servers and 1 all
 * of them. Choosing a server in either closes the screen.
 */
class MainActivity : BaseActivity() {
    override val myBinding: ActivityMainBinding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    private val tabTitles = intArrayOf(R.string.text_servers_us, R.string.text_servers_all)

    override fun onInitToolBar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ImmersionBar.with(this).statusBarDarkFont(!isNightMode(this)).titleBar(toolbar).init()
    }

    override fun onInitView() {
        myBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size

            override fun createFragment(position: Int): Fragment = PuppyFragment.newInstance(position)
        }
        TabLayoutMediator(myBinding.tabs, myBinding.viewPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()
    }

    /** Shows the section at item (0 or 1). */
    fun setCurrentItem(item: Int) {
        myBinding.viewPager.currentItem = item
    }
}
