/*
 * Configures the application process at startup. It sets up the server repository and theme
 * provider, configures AdMit, and then picks one of three initialization paths. Offline mode
 * initializes with the default consent manager and supplies no remote-config loader. When adverts
 * are enabled, the default remote config is used. Otherwise, the Google consent manager and Google
 * remote config are used, and a channel user property is recorded. Foreground tracking is
 * registered last, whichever path ran.
 */
package wang.haloo.vpngo.config

import wang.haloo.mit.AdMit
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.ol.OLConfigInfo
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.toolkit.consent.DefaultConsentManager
import wang.haloo.toolkit.core.ForegroundCallbacks
import wang.haloo.toolkit.core.remoteconfig.DefaultRemoteConfig
import wang.haloo.toolkit.usecase.gp.GoogleRemoteConfig
import wang.haloo.vpngo.R
import wang.haloo.vpngo.app.activity.SplashActivity
import wang.haloo.vpngo.core.ServerItemRepository
import wang.haloo.vpngo.lite.libs.AdNetworkInfo
import wang.haloo.vpngo.lite.libs.AppAnalytics
import wang.haloo.vpngo.lite.libs.AdmitApplication
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.BaseApplication
import wang.haloo.vpngo.lite.libs.ThemeStyles

class AppConfig : BaseApplication(), AdmitApplication {

    override fun getNetworkInfo(group: String): AdNetworkInfo? {
        // The keys match the group names passed to addGroups below. Any other group gets null.
        return when (group) {
            "adMob" -> AdvertConfig.createAdmobConfig()
            "max" -> AdvertConfig.createMaxConfig()
            else -> null
        }
    }

    override fun setup() {

    }

    override fun getIconResId(): Int {
        return 0
    }

    override fun onCreate() {
        super.onCreate()

        ServerItemRepository.obtain(applicationContext).release()

        AppSettings.of(this).setThemeStyleProvider(ThemeStyles::getThemeStyle)

        // Channel, flag, days and groups are all set before initialize is called in any of the
        // branches.
        AdMit.let { adMit ->
            adMit.setAdSwitch(AppSettings.of(this).adSwitch())
            adMit.setChannel("GOOGLE")
            adMit.setAdvertFlag(AppSettings.of(this).isGoogleChannel())
            adMit.setAdDays(90)
            adMit.addGroups("adMob", "max")

            if(adMit.isOfflineMode) {
                AppAnalytics.init(this, AppSettings.of(this).adSwitch())
                // This path passes no loader lambda, so no adx_config is fetched from remote
                // config.
                adMit.initialize(this, this, SplashActivity::class.java, DefaultConsentManager::class.java)
            }else if(adMit.isAdvertEnabled()){

                AppAnalytics.init(applicationContext, AppSettings.of(this).adSwitch())
                adMit.initialize(this, this, SplashActivity::class.java, DefaultConsentManager::class.java) { onOLConfigLoaded ->
                    val remoteConfigProvider = DefaultRemoteConfig(applicationContext, R.xml.remote_config_release)
                    // The first callback delivers the current adx_config with false. The second
                    // callback delivers it again with true, but only when new values were both
                    // activated and updated. For example, a fetch that activates unchanged values
                    // sends nothing further.
                    remoteConfigProvider.initialize({
                        val olConfig = remoteConfigProvider.getConfig("adx_config", OLConfigInfo::class.java)
                        onOLConfigLoaded.invoke(olConfig, false)
                    }, { isActivated, isUpdated ->
                        if(isActivated && isUpdated) {
                            val olConfig = remoteConfigProvider.getConfig("adx_config", OLConfigInfo::class.java)
                            onOLConfigLoaded.invoke(olConfig, true)
                        }
                    })
                }
            }else {
                AppAnalytics.let { analytics ->
                    analytics.init(this, adMit.isAdvertEnabled())
                    // Records "GOOGLE" or "UNGOOGLE" according to isGoogleChannel().
                    analytics.setUserProperty("Haloo_Channel", if (AppSettings.of(this).isGoogleChannel()) { "GOOGLE" } else { "UNGOOGLE" })
                }

                adMit.initialize(this, this, SplashActivity::class.java, GoogleConsentManager::class.java) { onOLConfigLoaded ->
                    val remoteConfigProvider = GoogleRemoteConfig(applicationContext, R.xml.remote_config_release)
                    // This uses the same two-callback pattern as the default remote config branch,
                    // but with the Google provider.
                    remoteConfigProvider.initialize({
                        val olConfig = remoteConfigProvider.getConfig("adx_config", OLConfigInfo::class.java)
                        onOLConfigLoaded.invoke(olConfig, false)
                    }, { isActivated, isUpdated ->
                        if(isActivated && isUpdated) {
                            val olConfig = remoteConfigProvider.getConfig("adx_config", OLConfigInfo::class.java)
                            onOLConfigLoaded.invoke(olConfig, true)
                        }
                    })
                }

            }


            // Runs after every branch, so foreground tracking for SplashActivity is registered
            // whether AdMit went offline, default or Google.
            ForegroundCallbacks.INSTANCE.register(this, SplashActivity::class.java)

        }

    }
}
