// Stand-in for the VPN engine's profile helpers (wang.haloo.vnsdk SDK, not served): profiles are kept in memory.
package wang.haloo.vnsdk.core;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import wang.haloo.vnsdk.VpnProfile;

public class VpnUtils {
    public static final String EXTRA_PROFILE_UUID = "wang.haloo.vnsdk.PROFILE_UUID";
    private static final Map<String, VpnProfile> profiles = new ConcurrentHashMap<>();
    private static volatile VpnProfile active;

    // Drops the profiles registered earlier under the same name, so a new attempt replaces the old one.
    public static void prepareProfile(Context context, VpnProfile profile) {
        profiles.values().removeIf(p -> p.mName != null && p.mName.equals(profile.mName));
    }

    public static void registerProfile(Context context, VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public static void activateProfile(Context context, VpnProfile profile) {
        active = profile;
    }

    static VpnProfile getProfile(String uuid) {
        return uuid == null ? null : profiles.get(uuid);
    }

    // Forgets the active profile and stops the service, which takes its tunnel down.
    public static void disconnect(Context context) {
        if (active != null) profiles.remove(active.getUUIDString());
        active = null;
        context.stopService(new Intent(context, OpenVPNService.class));
    }
}
