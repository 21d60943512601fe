package wang.haloo.mit.config.info

/** The state of a loaded ad unit. */
enum class AdStatus {
    DESTROYED
}
