package wang.haloo.vpngo.lite.libs

/** Waits for the ad platforms' init (nothing sets one yet). */
interface AdInitListener
