// Stand-in for the VPN engine's service (wang.haloo.vnsdk SDK, not served): the tunnel (native openvpn process and
// the device's VPN interface) is not run; starting with a registered profile reports CONNECTED, stopping DISCONNECTED.
package wang.haloo.vnsdk.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;

import wang.haloo.vnsdk.R;
import wang.haloo.vnsdk.VpnProfile;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "wang.haloo.vnsdk.START_SERVICE";

    private VpnProfile tunnel;

    private final VpnBinder.Stub binder = new VpnBinder.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return stopTunnel();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return START_SERVICE.equals(intent.getAction()) ? binder : super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null : VpnUtils.getProfile(intent.getStringExtra(VpnUtils.EXTRA_PROFILE_UUID));
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "No profile to start", R.string.state_noprocess,
                    ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        tunnel = profile;
        VpnStatus.updateByteCount(0, 0);
        VpnStatus.updateStateString("CONNECTED", profile.mServerName + ":" + profile.mServerPort,
                R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED);
        VpnStatus.updateConnectState(profile.getUUIDString());
        return START_NOT_STICKY;
    }

    private boolean stopTunnel() {
        if (tunnel == null) return false;
        tunnel = null;
        VpnStatus.updateByteCount(0, 0);
        VpnStatus.updateStateString("DISCONNECTED", "", R.string.state_disconnected, ConnectionStatus.LEVEL_NOTCONNECTED);
        stopSelf();
        return true;
    }

    @Override
    public void onDestroy() {
        stopTunnel();
        super.onDestroy();
    }
}
