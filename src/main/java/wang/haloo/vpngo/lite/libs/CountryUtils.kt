package wang.haloo.vpngo.lite.libs

import java.util.Locale
import wang.haloo.vpngo.R

/**
 * Flag and name for a server's country code.
 */
object CountryUtils {
    private val flags = mapOf(
        "US" to R.drawable.flag_us,
        "GB" to R.drawable.flag_gb,
        "DE" to R.drawable.flag_de,
        "JP" to R.drawable.flag_jp,
        "SG" to R.drawable.flag_sg,
    )

    fun toCountryCode(country: String): String = country.uppercase(Locale.ROOT)

    fun getFlagRes(country: String): Int = flags[toCountryCode(country)] ?: R.drawable.flag_default

    fun getCountryName(country: String): String = Locale("", country).getDisplayCountry(Locale.ENGLISH)
}
