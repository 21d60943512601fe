package wang.haloo.vpngo.lite.libs;

/**
 * The ironSource platform, with its app key. No handler serves it: the app registers only the
 * adMob and max groups, so it is never built.
 */
public class IronSourceConfig extends AdNetworkInfo {
    private final String appKey;

    public IronSourceConfig(String appKey) {
        super("ironSource", null);
        this.appKey = appKey;
    }
}
