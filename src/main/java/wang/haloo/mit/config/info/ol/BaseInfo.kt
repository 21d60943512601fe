package wang.haloo.mit.config.info.ol

/**
 * Settings that every ad type's block of the online ad config (adx_config) carries, as Gson reads
 * them. A key that the block leaves out keeps its default here.
 */
open class BaseInfo {
    var isSwitch = true
    var maxFill = 0
    var maxLoadCounter = 0
    var reshowCoolSeconds = 0
    var reloadCoolSeconds = 0
    var maxClickCounter = 0
    var multiUsed = 0
    var autoLoad = true
}
