package wang.haloo.vpngo.lite.libs;

/** The AppLovin MAX platform, served by MaxHandler. */
public class MaxConfig extends AdNetworkInfo {
    public MaxConfig() {
        super("max", "wang.haloo.mit.max.MaxHandler");
    }
}
