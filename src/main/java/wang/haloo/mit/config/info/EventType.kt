package wang.haloo.mit.config.info

/** The ad events that AdEventManager counts and reports. */
enum class EventType {
    E_AD_LOAD,
    E_AD_LOAD_SUCCESS,
    E_AD_LOAD_FAIL,
    E_AD_SHOW,
    E_AD_SHOW_FAIL,
    E_AD_CLICK,
    E_AD_CLOSE
}
