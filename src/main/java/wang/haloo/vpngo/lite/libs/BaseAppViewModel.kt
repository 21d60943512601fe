/*
 * An AndroidViewModel whose getApp returns the Application it was created with.
 */
package wang.haloo.vpngo.lite.libs

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseAppViewModel(application: Application) : AndroidViewModel(application) {

    fun getApp(): Application = getApplication()
}
