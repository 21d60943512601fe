// Stand-in for AppLovin MAX (com.applovin, not served here).
package com.applovin.sdk;

import java.util.Locale;

/**
 * The configuration an initialized SDK reports: not in test mode, and the country of the device's locale (no
 * server is asked).
 */
public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }

    public boolean isTestModeEnabled() {
        return false;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
