package wang.haloo.mit.manager

import wang.haloo.mit.config.AdvertConfig

/** Holds the ad configuration that AdMit works on. */
class ConfigManager(val config: AdvertConfig)
