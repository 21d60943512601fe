package wang.haloo.vpngo.lite.libs;

import android.content.Context;

import java.io.File;

/**
 * Makes sure the directory that the key-value files live in exists before the first file opens.
 */
public final class PreferenceStorage {
    private PreferenceStorage() {
    }

    public static void prepare(Context context) {
        new File(context.getApplicationInfo().dataDir, "shared_prefs").mkdirs();
    }
}
