/*
 * Carries a target activity class, a display text and a duration in milliseconds (default 4000) as
 * one serializable value, with two string keys beside it.
 */
package wang.haloo.toolkit.model

import java.io.Serializable
import wang.haloo.vpngo.lite.libs.BaseActivity

data class LoadingModel<T : BaseActivity>(
        val targetActivity: Class<T>,
        val text: String = "loading...", val timeMillis: Long = 4000L) : Serializable {
    companion object {
        @JvmStatic
        val KEY_LOADING: String = "LOADING"

        @JvmStatic
        val KEY_FROM_LOAD: String = "FROM.LOADING"
    }
}
