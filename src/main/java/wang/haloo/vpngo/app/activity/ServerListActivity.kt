/*
 * Shows the proxy servers grouped by country and lets the user pick one. onInitView sets up the
 * RecyclerView with an entry animation, a spacing decoration and the adapter, then calls
 * loadServers. loadServers observes the repository result and hands the grouped nodes to the
 * adapter. Tapping a server row posts it on an event bus and closes the screen.
 */
package wang.haloo.vpngo.app.activity

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.toolkit.core.IFlowBus
import wang.haloo.vpngo.R
import wang.haloo.vpngo.core.ServerItemRepository
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.ProxyServerAdapter
import wang.haloo.vpngo.lite.libs.ResIds
import wang.haloo.vpngo.lite.libs.ServerGroup
import wang.haloo.vpngo.lite.libs.ServerListBinding
import wang.haloo.vpngo.lite.libs.debounce
import wang.haloo.vpngo.lite.libs.dpToPx
import wang.haloo.vpngo.lite.libs.isNightMode
import androidx.lifecycle.lifecycleScope
import wang.haloo.vpngo.vo.PuppyServer

class ServerListActivity : BaseActivity() {
    override val myBinding: ServerListBinding by lazy { ServerListBinding.inflate(layoutInflater) }
    private lateinit var recyclerView: RecyclerView
    private lateinit var proxyServerAdapter: ProxyServerAdapter

    /**
     * The result is observed with this activity as lifecycle owner, and a failed result leaves the
     * list unchanged. groupBy merges servers only when their ServerGroup keys are equal, so one
     * group per country depends on ServerGroup's equality.
     */
    fun loadServers() {
        ServerItemRepository.obtain(this).selectAllByUs().observe(this, { result ->
            if (result.isSuccess) {
                // Group servers by country into expandable nodes
                result.getOrThrow().groupBy { puppyServer ->
                    ServerGroup(puppyServer.country)
                }.map { entry ->
                    entry.key.apply {
                        // For example, servers in US, US and JP give two nodes, the US node
                        // holding two children, if the keys compare equal.
                        childNode.addAll(entry.value)
                    }
                }.let { nodes ->
                    proxyServerAdapter.setGroups(nodes)
                }
            }
        })
    }

    override fun onInitToolBar() {
        val toolbar = myBinding.toolbar
        setSupportActionBar(toolbar)
        // The status bar uses dark text only outside night mode, so it stays readable on a light
        // background.
        val immersionBar = ImmersionBar.with(this, false).apply {
            statusBarDarkFont(!isNightMode(this@ServerListActivity))
            titleBar(toolbar)
        }
        immersionBar.init()
    }

    override fun onInitValue(savedInstanceState: Bundle?) {
        super.onInitValue(savedInstanceState)
    }

    override fun onInitView() {
        recyclerView = myBinding.recyclerServers
        val animation = AnimationUtils.loadAnimation(this, R.anim.reclerview_anim)
        val layoutAnimationController = LayoutAnimationController(animation).apply {
            order = LayoutAnimationController.ORDER_NORMAL
            // The delay is a fraction of the animation's duration, so each row starts 0.2 of a
            // duration after the one before it.
            delay = 0.2f
        }
        recyclerView.layoutAnimation = layoutAnimationController
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(ItemSpacingDecoration())

        proxyServerAdapter = ProxyServerAdapter().apply {
            // Only PuppyServer rows react here, so taps on group rows do nothing. A tapped server
            // has its radio button checked, is posted under "KEY_EVENT_SERVER_SELECTED" and then
            // the activity finishes.
            setOnItemClickListener { adapter, view, pos ->
                this@ServerListActivity.debounce {
                    val itemData = adapter.items[pos]
                    if (itemData is PuppyServer) {
                        view.findViewById<MaterialRadioButton>(ResIds.server_select).isChecked = true
                        IFlowBus.getEventBus("KEY_EVENT_SERVER_SELECTED")
                            .post(this@ServerListActivity.lifecycleScope, itemData)
                        this@ServerListActivity.finish()
                    }
                }
            }
        }
        recyclerView.adapter = proxyServerAdapter
        // loadServers must run after the adapter is assigned, because its observer calls setGroups
        // on the lateinit proxyServerAdapter.
        loadServers()
    }

    inner class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every row gets a 5dp bottom gap, converted to pixels and truncated. At a density of
            // 3 that is 15 px.
            outRect.bottom = this@ServerListActivity.dpToPx(5f).toInt()
        }
    }
}
