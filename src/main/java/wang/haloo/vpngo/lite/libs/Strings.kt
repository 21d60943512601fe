package wang.haloo.vpngo.lite.libs

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Text helpers for the screens. */
object Strings {
    /** The HTML text as styled text (paragraphs, links, bold...). */
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
