package wang.haloo.vpngo.lite.libs

/** The ad platform groups the ad library can build. */
object AdGroups {
    fun all(): Set<String> = setOf("adMob", "max", "ironSource")
}
