package wang.haloo.vpngo.lite.libs

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Something set up once with a context and released again.
 */
interface Releasable {
    val initialized: AtomicBoolean

    fun initialize(context: Context)

    // After a release the next initialize sets it up again.
    fun release() {
        initialized.set(false)
    }
}
