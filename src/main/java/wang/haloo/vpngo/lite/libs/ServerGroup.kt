package wang.haloo.vpngo.lite.libs

import wang.haloo.vpngo.vo.PuppyServer

/**
 * A country header in the server lists with the servers listed under it. Two groups are equal
 * when their countries are, so servers grouped by it fall under one header per country.
 */
data class ServerGroup(val country: String) {
    val childNode: MutableList<PuppyServer> = mutableListOf()
}
