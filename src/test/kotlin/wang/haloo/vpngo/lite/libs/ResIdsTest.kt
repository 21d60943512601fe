/*
 * Reflectively checks that each public ResIds field holds the app's id resource of the same name
 * in package wang.haloo.vpngo, and pins the field count at 93, which must change whenever a field
 * is added or removed.
 */
package wang.haloo.vpngo.lite.libs

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class ResIdsTest {
    @Test
    fun everyResIdsNumberIsTheAppsIdOfThatName() {
        val res = RuntimeEnvironment.getApplication().resources
        val fields = ResIds::class.java.fields
        for (field in fields) {
            val id = field.getInt(null)
            assertEquals(field.name, res.getResourceEntryName(id))
            assertEquals("id", res.getResourceTypeName(id))
            assertEquals("wang.haloo.vpngo", res.getResourcePackageName(id))
        }
        assertEquals(93, fields.size)
    }
}
