// Stand-in for AppLovin MAX (com.applovin, not served here): SDK settings.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    AppLovinSdkSettings() {
    }

    /** The stand-in has nothing to log. */
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
