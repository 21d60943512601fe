// Stand-in for the VPN engine's profile (wang.haloo.vnsdk SDK, not served): the fields the app and ConfigParser set.
package wang.haloo.vnsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.UUID;

import wang.haloo.vnsdk.core.OpenVPNService;
import wang.haloo.vnsdk.core.VpnUtils;

public class VpnProfile {
    public String mName;
    public String mProfileCreator;
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    // Apps let through the VPN, or kept out of it when mAllowedAppsVpnAreDisallowed is set.
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed;
    private final UUID mUuid = UUID.randomUUID();

    public String getUUIDString() {
        return mUuid.toString();
    }

    // A string resource: R.string.no_error_found when the profile can be started, else the error's message.
    public int checkProfile(Context context) {
        return TextUtils.isEmpty(mServerName) ? R.string.no_remote_defined : R.string.no_error_found;
    }

    public Intent getStartServiceIntent(Context context, String startReason) {
        return new Intent(context, OpenVPNService.class).putExtra(VpnUtils.EXTRA_PROFILE_UUID, getUUIDString());
    }
}
