package wang.haloo.vpngo.lite.libs

/**
 * A request for one ad type: the units whose adTag equals tag answer it, and placement names the
 * page that asked, for the reports.
 */
class AdRequest2(val type: String, val tag: String = "TAG_ANY", val placement: String = "")
