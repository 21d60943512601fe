/*
 * Inflates each listed view-binding class through its static inflate(LayoutInflater) method, using
 * the app theme. Every public instance field of each binding must then hold a View. A layout
 * missing a view fails inside inflate, and a field left null or of another type fails the
 * assertions with the class and field name.
 */
package wang.haloo.vpngo.lite.libs

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import java.lang.reflect.Modifier
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class BindingsTest {

    @Test
    fun everyBindingInflatesItsLayoutWithAllViewsFound() {
        // AppTheme is applied so that layouts referring to theme attributes can resolve them while
        // inflating.
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(RuntimeEnvironment.getApplication(), wang.haloo.vpngo.R.style.AppTheme)
        )
        val bindings = listOf(
            ServerListBinding::class.java, SplashBinding::class.java, ActivityPolicyBinding::class.java,
            ActivityPolicyDetailBinding::class.java, ActivityConsentBinding::class.java,
            ConsentInfoBinding::class.java, ActivityPuppyLoadingBinding::class.java,
            FragmentPuppyBinding::class.java, LinkHelpsActivityBinding::class.java,
            ActivityProxyBoostBinding::class.java, AppsBinding::class.java, AboutBinding::class.java,
        )
        for (type in bindings) {
            // inflate throws a NullPointerException naming the first view its layout lacks
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
            // type.fields returns public fields, inherited ones included; static fields are
            // filtered out so that only the view references are checked.
            for (field in type.fields.filter { !Modifier.isStatic(it.modifiers) }) {
                val view = field.get(binding)
                assertNotNull("${type.simpleName}.${field.name}", view)
                assertTrue("${type.simpleName}.${field.name}", view is View)
            }
        }
    }
}
