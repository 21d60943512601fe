package wang.haloo.vpngo

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import wang.haloo.vnsdk.core.OpenVPNService

/**
 * Starts the app as a phone would (AppTestRunner runs the manifest's startup provider before the
 * Application) from its launcher activity, follows the screens it opens and prints each screen's
 * class and visible texts, with a PNG of each under target/screens/:
 *
 *     mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Like a first-time user it waits on each screen, closes the ads shown over it and taps Agree
 * where a screen asks for it.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    private val out = File("target/screens").apply { mkdirs() }
    private var shots = 0

    @Test
    fun start() {
        // the system's part: bindService reaches the VPN engine's service
        val binder = Robolectric.buildService(OpenVPNService::class.java).create().get().onBind(Intent(OpenVPNService.START_SERVICE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), binder)
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val reached = mutableListOf<String>()
        var previous: ActivityController<Activity>? = null
        while (reached.size < 8) {
            // as the system does: the screen below pauses, the new one is created and, unless it
            // finished at once, comes up; then the one below stops, and goes if it finished
            previous?.pause()
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).create()
            val screen = controller.get()
            reached += screen.javaClass.simpleName
            if (screen.isFinishing) {
                println("== ${screen.javaClass.name} (finished at once)")
                controller.destroy()
                intent = shadowOf(app).nextStartedActivity ?: break
                continue
            }
            controller.start().postCreate(null).resume().visible()
            previous?.let { if (it.get().isFinishing) it.stop().destroy() else it.stop() }
            previous = controller
            report(screen.javaClass.name, screen.window.decorView)
            intent = waitForNext(screen) ?: break
        }
        println("Screens reached: " + reached.joinToString(" -> "))
        assertTrue(reached.last(), reached.last() == "HomeActivity")
    }

    /** Lets up to 20 s pass on the screen; the next screen it opens, if any. */
    private fun waitForNext(screen: Activity): Intent? {
        val shadowApp = shadowOf(app)
        var waited = 0
        var lastDialog: Dialog? = null
        while (waited < 20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            waited += 500
            shadowApp.nextStartedActivity?.let { return it }
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog.isShowing && dialog !== lastDialog) {
                lastDialog = dialog
                report("dialog over " + screen.javaClass.simpleName, dialog.window!!.decorView)
                views(dialog.window!!.decorView).filterIsInstance<Button>().firstOrNull { it.text == "Close" }?.performClick()
            }
            if (waited == 10_000) {
                views(screen.window.decorView).filterIsInstance<Button>().firstOrNull { it.isShown && it.text == "Agree" }
                    ?.let { println("   (taps ${it.text})"); it.performClick() }
            }
        }
        return null
    }

    private fun report(name: String, root: View) {
        println("== $name")
        views(root).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
            .forEach { println("   " + it.text.toString().replace('\n', ' ')) }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File(out, "%02d-%s.png".format(++shots, name.substringAfterLast('.').replace(' ', '_')))
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}
