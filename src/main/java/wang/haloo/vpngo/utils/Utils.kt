package wang.haloo.vpngo.utils

import java.util.Locale
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random
import wang.haloo.toolkit.config.Configs
import wang.haloo.vpngo.vo.PuppyServer

// Countries where the service is not offered.
private val blockedRegions = setOf("CN", "IR", "KP")

private val speedUnits = arrayOf("bps", "Kbps", "Mbps", "Gbps")

/**
 * With a connect control rate of r (percent, from the remote config), the first attempt is let
 * through only in 100 - r of 100 cases; every later attempt is let through.
 */
fun canConnect(configs: Configs, attempts: Int): Boolean {
    return attempts > 0 || Random.nextInt(100) >= configs.connectCtrlRate
}

/**
 * The chosen server, or the first shipped one (assets/servers.csv) while none is chosen.
 */
fun currentServer(configs: Configs): PuppyServer {
    return configs.getServer(PuppyServer().apply {
        id = 1
        country = "US"
        city = "New York"
        ip = "127.0.0.1"
        port = 1194
    })
}

fun storeServer(configs: Configs, server: PuppyServer) {
    configs.setServer(server)
}

/**
 * 1 Auto, 2 IKEv2, 3 TCP, 4 UDP.
 */
fun savedProtocol(configs: Configs): Int = configs.protocol

fun saveProtocol(configs: Configs, protocol: Int) {
    configs.protocol = protocol
}

/**
 * A rate in bytes per second as bits per second, number and unit, in steps of 1000 up to Gbps:
 * 1500 gives ("12.0", "Kbps").
 */
fun formatSpeed(configs: Configs, bytes: Long): Pair<String, String> {
    val level = max(0, min((ln(bytes * 8.0) / ln(1000.0)).toInt(), 3))
    return String.format(Locale.US, "%.1f", bytes * 8.0 / 1000.0.pow(level)) to speedUnits[level]
}

fun isRegionAllowed(configs: Configs): Boolean {
    return configs.localIso.uppercase(Locale.ROOT) !in blockedRegions
}
