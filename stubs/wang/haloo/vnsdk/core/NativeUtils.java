// Stand-in for the VPN engine's native helper (wang.haloo.vnsdk SDK, not served): no native library is loaded.
package wang.haloo.vnsdk.core;

import android.os.Build;

public class NativeUtils {
    // The ABI the engine's native code runs as: without a native library, the device's primary ABI.
    public static String getNativeAPI() {
        return Build.SUPPORTED_ABIS[0];
    }
}
