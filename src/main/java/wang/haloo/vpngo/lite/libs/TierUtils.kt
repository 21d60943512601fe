/*
 * Tells whether a tier appears among the given tiers.
 */
package wang.haloo.vpngo.lite.libs

object TierUtils {
    fun contains(tiers: IntArray, tier: Int): Boolean = tier in tiers
}
