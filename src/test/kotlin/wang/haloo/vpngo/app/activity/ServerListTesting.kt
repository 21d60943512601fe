package wang.haloo.vpngo.app.activity

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import wang.haloo.toolkit.core.IFlowBus
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.ProxyServerAdapter
import wang.haloo.vpngo.lite.libs.ServerGroup
import wang.haloo.vpngo.vo.PuppyServer

/** Runs the main looper (and its clock) until the condition holds; the servers load on an IO thread. */
fun awaitOnMain(condition: () -> Boolean) {
    repeat(250) {
        if (condition()) return
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    assertTrue("timed out", condition())
}

/** The list's rows: a country's code for its header, the server's id for a server. */
fun rows(list: RecyclerView): List<String> = (list.adapter as ProxyServerAdapter).items.map {
    if (it is ServerGroup) it.country else (it as PuppyServer).id.toString()
}

/** Waits until the list shows the given rows and returns the checked ones. */
fun awaitRows(list: RecyclerView, expected: List<String>): List<String> {
    awaitOnMain { list.adapter?.itemCount == expected.size && list.findViewHolderForAdapterPosition(0) != null }
    return rows(list).filterIndexed { i, _ ->
        list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<MaterialRadioButton>(R.id.server_select)?.isChecked == true
    }
}

/** Lets a second pass, on the main looper's clock and the wall clock, past the taps' debounce. */
fun passSecond() {
    Thread.sleep(1000)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

fun rowView(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

/** Collects what is posted under KEY_EVENT_SERVER_SELECTED, as HomeActivity registers for it. */
class SelectionObserver : LifecycleOwner {
    override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    val received = mutableListOf<PuppyServer>()

    init {
        IFlowBus.getEventBus("KEY_EVENT_SERVER_SELECTED").register(this) { received += it as PuppyServer }
    }
}
