/*
 * Shows one tab of proxy servers as a list grouped by country and, when a server row is tapped,
 * hands that choice to the rest of the app. onInitView reads the section number from the arguments
 * and picks one of two repository queries. Each successful result is grouped by country into
 * ServerGroup nodes and given to the adapter, replacing the earlier groups. A tap goes through
 * handleItemClick, which posts the chosen PuppyServer on a bus key and closes the hosting
 * MainActivity. The lateinit list and adapter fields exist only after onInitView has run.
 */
package wang.haloo.vpngo.app.activity

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import wang.haloo.toolkit.core.IFlowBus
import wang.haloo.toolkit.core.ui.AppFragment
import wang.haloo.vpngo.R
import wang.haloo.vpngo.core.ServerItemRepository
import wang.haloo.vpngo.lite.libs.BaseServerAdapter
import wang.haloo.vpngo.lite.libs.FragmentPuppyBinding
import wang.haloo.vpngo.lite.libs.ProxyServerAdapter
import wang.haloo.vpngo.lite.libs.ResIds
import wang.haloo.vpngo.lite.libs.ServerGroup
import wang.haloo.vpngo.lite.libs.debounce
import wang.haloo.vpngo.lite.libs.dpToPx
import wang.haloo.vpngo.vo.PuppyServer

class PuppyFragment constructor() : AppFragment<FragmentPuppyBinding>() {
    var sectionNumber: Int = 0

    private var currentItemListener: ((Int) -> Unit)? = null

    companion object {
        /**
         * Stores the section under "section_number", the same key onInitView reads back to choose
         * which query feeds the list.
         */
        fun newInstance(sectionNumber: Int): PuppyFragment {
            return PuppyFragment().apply {
                arguments = Bundle().apply {
                    putInt("section_number", sectionNumber)
                }
            }
        }
    }

    override fun onInitView() {
        // The host must be MainActivity, or this cast throws ClassCastException before any view
        // setup happens.
        val mainActivity:MainActivity = requireActivity() as MainActivity
        currentItemListener = mainActivity::setCurrentItem


        recyclerView = getBinding().root
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(BottomSpacingDecoration())
        var inputAnimation: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.reclerview_anim)
        // The 0.2 delay is a fraction of the animation's duration between the starts of
        // neighbouring children, and ORDER_NORMAL runs them from first to last.
        var layoutAnimationController=LayoutAnimationController(inputAnimation)
        layoutAnimationController.order = LayoutAnimationController.ORDER_NORMAL
        layoutAnimationController.delay = 0.2f
        recyclerView.layoutAnimation = layoutAnimationController

        this.proxyServerAdapter = ProxyServerAdapter()
        this.proxyServerAdapter.setOnItemClickListener { adapter, view, position->
           handleItemClick(this,mainActivity,adapter,view,position)
        }
        recyclerView.adapter = this.proxyServerAdapter

        // Missing arguments or a missing key give 0, so the default tab shows the selectAllByUs
        // list. Values other than 0 and 1 start no query and leave the list empty.
        sectionNumber = arguments?.getInt("section_number")?: 0
        when(sectionNumber){
            1->{
                var liveData:LiveData<Result<List<PuppyServer>>> = ServerItemRepository.obtain(requireContext()).selectAll()
                // Each emission rebuilds all groups from the full list. A failed Result skips
                // onSuccess, so the list keeps what it showed before.
                liveData.observe(this) { result ->
                    val groupOf =fun (server:PuppyServer):ServerGroup{
                        return ServerGroup(server.country)
                    }
                    result.onSuccess {
                      // groupBy keys on ServerGroup, so servers share a group only when their
                      // ServerGroup objects compare equal; for example, countries A, A, B give two
                      // groups holding 2 and 1 children.
                      it.groupBy(groupOf)
                            .entries
                            .map { (group,servers)->
                                group.childNode.addAll(servers)
                                group
                            }
                            .let { groups->proxyServerAdapter.setGroups(groups)}
                    }
                }
            }
            0->{
                var liveData:LiveData<Result<List<PuppyServer>>> = ServerItemRepository.obtain(requireContext()).selectAllByUs()
                liveData.observe(this@PuppyFragment) { result ->
                    result.onSuccess {
                        // Same grouping as section 1: one ServerGroup per country, with that
                        // country's servers added to its childNode.
                        it.groupBy { ServerGroup(it.country) }
                            .entries
                            .map { (group,servers)->
                                group.childNode.addAll(servers)
                                group
                                }
                            .let { proxyServerAdapter.setGroups(it)}
                    }
                }
            }
        }

    }

    override fun createBinding(): FragmentPuppyBinding {
       return FragmentPuppyBinding.inflate(layoutInflater)
    }

   /**
    * Adds 10dp below every row, including the last one, converting dp to pixels again on each
    * call.
    */
   inner class  BottomSpacingDecoration : RecyclerView.ItemDecoration(){
       override fun getItemOffsets(
           outRect: Rect,
           view: View,
           parent: RecyclerView,
           state: RecyclerView.State
       ) {
           super.getItemOffsets(outRect, view, parent, state)
           // 设置底部间距
           outRect.bottom = requireContext().dpToPx(10f).toInt()
       }

       override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
           super.onDraw(c, parent, state)
       }

       override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
           super.onDrawOver(c, parent, state)
       }
   }


    private lateinit var recyclerView: RecyclerView

    private lateinit var proxyServerAdapter: ProxyServerAdapter

    /**
     * Takes the fragment and activity as parameters, so the click lambda in onInitView passes in
     * both.
     */
    private fun handleItemClick(puppyFragment: PuppyFragment,activity: MainActivity,adapter: BaseServerAdapter<*, *>, view: View, position: Int){
        // All tap handling runs inside the context's debounce wrapper.
        puppyFragment.requireContext().debounce {
            val item:Any? = adapter.getItems().get(position)
            // Group header rows are not PuppyServer, so tapping them does nothing; only server
            // rows mark their radio button, post and close.
            if(item !=null && item is PuppyServer){
                view.findViewById<MaterialRadioButton>(ResIds.server_select).isChecked=true
                // Posts the server in the fragment's lifecycleScope and only then finishes the
                // activity.
                IFlowBus.getEventBus("KEY_EVENT_SERVER_SELECTED").post(puppyFragment.lifecycleScope,item)
                activity.finish()
            }
        }
    }

}
