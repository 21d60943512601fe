package wang.haloo.vpngo.lite.libs;

/** The AdMob platform, served by GoogleHandler. */
public class AdmobConfig extends AdNetworkInfo {
    public AdmobConfig() {
        super("adMob", "wang.haloo.mit.gp.GoogleHandler");
    }
}
