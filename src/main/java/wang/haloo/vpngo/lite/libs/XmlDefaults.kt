/*
 * Walks the parser's events once, collecting each entry's key and value text into the map.
 */
package wang.haloo.vpngo.lite.libs

import android.content.Context
import org.xmlpull.v1.XmlPullParser

/**
 * Reads a remote-config defaults XML resource
 * (<defaultsMap><entry><key>..</key><value>..</value></entry></defaultsMap>) into a map.
 */
object XmlDefaults {
    fun load(context: Context, resId: Int): Map<String, String> {
        val defaults = HashMap<String, String>()
        context.resources.getXml(resId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> if (tag == "key") key = parser.text else if (tag == "value") value = parser.text
                    XmlPullParser.END_TAG -> {
                        // An entry without a key is dropped, one without a value maps to the empty
                        // string, and a repeated key keeps its last value.
                        if (parser.name == "entry" && key != null) defaults[key] = value ?: ""
                        if (parser.name == "entry") { key = null; value = null }
                        // Any end tag clears tag, so whitespace text between elements is never
                        // taken as a key or a value.
                        tag = null
                    }
                }
                event = parser.next()
            }
        }
        return defaults
    }
}
