// Stand-in for AppLovin MAX (com.applovin, not served here).
package com.applovin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import placeholder.AdPlaceholder;

/**
 * The SDK initializes without reaching a server. It keeps the activity on screen, as the real SDK does, so that
 * full-screen ads have one to show over.
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Unlike the real SDK's single shared instance, a call with another Application builds a
        // new instance and registers one more tracker, while trackers on earlier Applications stay
        // registered.
        if (instance == null || instance.context != app) {
            instance = new AppLovinSdk(app);
            ((Application) app).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        return instance;
    }

    /** The activity now on screen, or null (the stand-in's own call, for its full-screen ads). */
    public static Activity resumedActivity() {
        return resumedActivity.get();
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        // The listener always gets an empty configuration through AdPlaceholder's post and never a
        // failure, and the settings and mediation provider set here are never read by this stub.
        AdPlaceholder.post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
