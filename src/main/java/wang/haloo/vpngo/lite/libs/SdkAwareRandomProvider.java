/*
 * Picks which Random to create from the Android SDK level, which it reads by reflection so the
 * class still loads where android.os.Build is absent. SdkVersionHolder resolves SDK_INT once,
 * during class initialization. createRandom returns SdkAwareRandom at level 34 or above, or when
 * the level is unknown, and otherwise defers to DefaultRandomProvider.
 */
package wang.haloo.vpngo.lite.libs;

import kotlin.random.Random;

public class SdkAwareRandomProvider extends DefaultRandomProvider {

    public static final class SdkVersionHolder {
        public static final SdkVersionHolder instance = new SdkVersionHolder();
        public static final Integer SDK_INT;

        static {
            Integer sdkInt = null;
            try {
                Class<?> buildVersionClass = Class.forName("android.os.Build$VERSION");
                Object value = buildVersionClass.getField("SDK_INT").get(null);
                sdkInt = (value instanceof Integer) ? (Integer) value : null;
            } catch (Throwable ignore) {
                // No Android Build class available
            }

            // A reported level of 0 or below is discarded, just like a failed lookup.
            if (sdkInt == null || sdkInt <= 0) sdkInt = null;
            SDK_INT = sdkInt;
        }
    }

    // An unknown SDK version counts as new enough
    private final boolean isSdkAtLeast(int sdkVersion) {
        Integer sdkInt = SdkVersionHolder.SDK_INT;
        return sdkInt == null || sdkInt >= sdkVersion;
    }

    @Override
    public Random createRandom() {
        if (isSdkAtLeast(34)) {
            return new SdkAwareRandom();
        }
        return super.createRandom();
    }
}
