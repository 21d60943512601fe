/*
 * Starts a VPN profile as a service and locates the native executable to run. startVpn names the
 * profile, keeps this app and two resource lists of apps out of the tunnel, and passes the profile
 * through VpnUtils. It then starts the service intent the profile builds. buildArgs takes its
 * first entry from resolveExecutablePath. On API 28 and later that method uses the native library
 * directory; otherwise it reuses or extracts a per-ABI copy of a bundled asset in the cache
 * directory.
 */
package wang.haloo.vpngo.lite.libs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import wang.haloo.vnsdk.VpnProfile;
import wang.haloo.vnsdk.core.NativeUtils;
import wang.haloo.vnsdk.core.VpnStatus;
import wang.haloo.vnsdk.core.VpnUtils;

public abstract class OpenVpnLauncher {
    /**
     * Mutates the given profile in place before registering it, so the caller's object keeps the
     * new name, creator and app list afterwards.
     */
    public static void startVpn(VpnProfile vpnProfile, Context context, String title) {
        vpnProfile.mName = title;
        vpnProfile.mProfileCreator = context.getPackageName();

        // the listed apps are kept out of the VPN
        vpnProfile.mAllowedAppsVpnAreDisallowed = true;
        vpnProfile.mAllowedAppsVpn.add(context.getPackageName());
        String[] whiteApps = context.getResources().getStringArray(wang.haloo.vpngo.R.array.proxy_white_apps);
        vpnProfile.mAllowedAppsVpn.addAll(Arrays.asList(whiteApps));
        String[] gmsApps = context.getResources().getStringArray(wang.haloo.vpngo.R.array.proxy_gms_apps);
        vpnProfile.mAllowedAppsVpn.addAll(Arrays.asList(gmsApps));

        VpnUtils.prepareProfile(context, vpnProfile);
        VpnUtils.registerProfile(context, vpnProfile);
        VpnUtils.activateProfile(context, vpnProfile);

        Intent startServiceIntent = vpnProfile.getStartServiceIntent(context, title);
        if (startServiceIntent != null) {
            // From API 26 apps in the background cannot start plain services, so a foreground
            // start is used, and the started service then has to call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(startServiceIntent);
            } else {
                context.startService(startServiceIntent);
            }
        }
    }

    /**
     * Yields three entries, e.g. [<cache>/c_pie_openvpn.arm64-v8a, --config, stdin]. It throws
     * whatever resolveExecutablePath throws.
     */
    public static String[] buildArgs(Context context) {
        Vector<String> args = new Vector<>();
        args.add(resolveExecutablePath(context));
        args.add("--config");
        args.add("stdin");
        return args.toArray(new String[0]);
    }

    // Copies the bundled binary for the given ABI to file and marks it executable.
    public static boolean extractBinary(Context context, String abi, File file) {
        // The asset name is pie_openvpn. plus the ABI, e.g. pie_openvpn.arm64-v8a; failing to open
        // it lands in the outer catch.
        try (InputStream input = context.getAssets().open("pie_openvpn." + abi)) {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];

                for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                    fileOutputStream.write(buffer, 0, read);
                }

                fileOutputStream.close();
                if (file.setExecutable(true)) {
                    return true;
                } else {
                    VpnStatus.logError("Failed to make OpenVPN executable");
                    return false;
                }
            } catch (IOException e) {
                VpnStatus.logException(e);
                return false;
            }
        } catch (IOException e) {
            // Reached when this ABI has no openable asset. The caller then moves on to its next
            // candidate ABI.
            VpnStatus.logWarning("Failed getting assets for architecture " + abi);
            return false;
        }
    }

    public static String resolveExecutablePath(Context context) {
        String abi = NativeUtils.getNativeAPI();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new File(context.getApplicationInfo().nativeLibraryDir, "libovpnexec.so").getPath();
        }

        String[] abis = Build.SUPPORTED_ABIS;
        // If the ABI reported by NativeUtils differs from the device's preferred one, the mismatch
        // is logged and only that ABI is tried. For example, armeabi-v7a against arm64-v8a tries
        // just armeabi-v7a.
        if (!abi.equals(abis[0])) {
            VpnStatus.logResourceMessage(wang.haloo.vnsdk.R.string.abi_mismatch, Arrays.toString(abis), abi);
            abis = new String[]{abi};
        }

        for (String candidateAbi : abis) {
            File file = new File(context.getCacheDir(), "c_pie_openvpn." + candidateAbi);
            // An existing executable copy is reused without extracting again. Otherwise extraction
            // is attempted, and a failure moves on to the next ABI.
            if ((!file.exists() || !file.canExecute()) && !extractBinary(context, candidateAbi, file)) {
                continue;
            }

            return file.getPath();
        }

        // Reached when no candidate could be reused or extracted.
        throw new RuntimeException("Cannot find any executable for this device's ABIs " + Arrays.toString(abis));
    }
}
