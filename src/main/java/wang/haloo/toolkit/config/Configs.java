package wang.haloo.toolkit.config;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The app's settings, kept in the ISPKV store, so a value written through one instance is read
 * back by any other. Reached through AppSettings.of(context).
 */
public final class Configs {
    private static final String KEY_FIRST_OPEN = "first_open_time";
    private static final String KEY_POLICY_ACCEPTED = "policy_accepted";
    private static final String KEY_VPN_PERMISSION_AGREED = "vpn_permission_agreed";
    private static final String KEY_HAND_GUIDE_SHOWN = "hand_guide_shown";
    private static final String KEY_AGREE_PRIVACY = "agree_privacy";
    private static final String KEY_FORCE_AGREE = "force_agree";
    private static final String KEY_AD_SWITCH = "ad_switch";
    private static final String KEY_AD_CLICKED = "ad_clicked";
    private static final String KEY_BOOST_ENABLED = "boost_enabled";
    private static final String KEY_AUTO_RECONNECT = "auto_reconnect";
    private static final String KEY_LATEST_VERSION_CODE = "latest_version_code";
    private static final String KEY_REFERRER_SOURCE = "referrer_source";
    private static final String KEY_REFERRERS_SWITCH = "referrers_switch";
    private static final String KEY_REFERRER_KEYS = "referrer_keys";
    private static final String KEY_CONNECT_CTRL_RATE = "connect_ctrl_rate";
    private static final String KEY_THEME_MODE = "theme_mode";
    private static final String KEY_THEME_COLOR = "theme_color";
    private static final String KEY_BACK_PAGES = "back_pages";
    private static final String KEY_CONFIG_KEY = "config_key";
    private static final String KEY_SERVER = "server";
    private static final String KEY_PROTOCOL = "protocol";

    private final Context context;
    private Function2<String, String, Integer> themeStyleProvider;

    public Configs(Context context) {
        this.context = context.getApplicationContext();
    }

    private static Object get(String key, Object defaultValue) {
        return ISPKV.INSTANCE.get(key, defaultValue);
    }

    private static void put(String key, Object value) {
        ISPKV.INSTANCE.put(key, value);
    }

    /**
     * Runs once at start-up: records the first start and asks the install referrer for the
     * source, while none is stored yet.
     */
    public void prepare() {
        if ((long) get(KEY_FIRST_OPEN, 0L) == 0L) {
            put(KEY_FIRST_OPEN, System.currentTimeMillis());
        }
        if (getReferrerSource().isEmpty()) {
            InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerListener(client, this));
        }
    }

    /**
     * True while fewer than the given number of days have passed since the first start.
     */
    public boolean isWithinDays(int days) {
        long firstOpen = (long) get(KEY_FIRST_OPEN, System.currentTimeMillis());
        return System.currentTimeMillis() - firstOpen < TimeUnit.DAYS.toMillis(days);
    }

    /**
     * Today's date, e.g. "20261216": counters kept per day compare it with their own tag.
     */
    public String getDaysTag() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public boolean isPolicyAccepted() {
        return (boolean) get(KEY_POLICY_ACCEPTED, false);
    }

    public void setPolicyAccepted(boolean accepted) {
        put(KEY_POLICY_ACCEPTED, accepted);
    }

    public boolean isVpnPermissionAgreed() {
        return (boolean) get(KEY_VPN_PERMISSION_AGREED, false);
    }

    public void setVpnPermissionAgreed(boolean agreed) {
        put(KEY_VPN_PERMISSION_AGREED, agreed);
    }

    public boolean isHandGuideShown() {
        return (boolean) get(KEY_HAND_GUIDE_SHOWN, false);
    }

    public void setHandGuideShown(boolean shown) {
        put(KEY_HAND_GUIDE_SHOWN, shown);
    }

    /**
     * The user's answer to the privacy consent.
     */
    public boolean isAgreed() {
        return (boolean) get(KEY_AGREE_PRIVACY, false);
    }

    public void setAgreePrivacy(boolean agree) {
        put(KEY_AGREE_PRIVACY, agree);
    }

    public boolean isForceAgree() {
        return (boolean) get(KEY_FORCE_AGREE, false);
    }

    /**
     * The ad switch: on, ads are shown whatever the country.
     */
    public boolean adSwitch() {
        return (boolean) get(KEY_AD_SWITCH, true);
    }

    public void setAdClicked(boolean clicked) {
        put(KEY_AD_CLICKED, clicked);
    }

    public boolean isBoostEnabled() {
        return (boolean) get(KEY_BOOST_ENABLED, true);
    }

    public boolean isAutoReconnect() {
        return (boolean) get(KEY_AUTO_RECONNECT, false);
    }

    public int getLatestVersionCode() {
        return (int) get(KEY_LATEST_VERSION_CODE, 0);
    }

    public void setLatestVersionCode(int versionCode) {
        put(KEY_LATEST_VERSION_CODE, versionCode);
    }

    /**
     * The install source tag that InstallReferrerListener stores, "" until one is known.
     */
    public String getReferrerSource() {
        return (String) get(KEY_REFERRER_SOURCE, "");
    }

    public void setReferrerSource(String source) {
        put(KEY_REFERRER_SOURCE, source);
    }

    public boolean isSwitchOn() {
        return (boolean) get(KEY_REFERRERS_SWITCH, false);
    }

    public void setSwitchOn(boolean on) {
        put(KEY_REFERRERS_SWITCH, on);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getReferrerKeys() {
        return (Set<String>) get(KEY_REFERRER_KEYS, Collections.<String>emptySet());
    }

    public void setReferrerKeys(List<String> keys) {
        put(KEY_REFERRER_KEYS, new HashSet<>(keys));
    }

    /**
     * Full mode is on while the referrer switch is on and the stored install source is one of
     * the referrer keys.
     */
    public boolean isFullMode() {
        return isSwitchOn() && getReferrerKeys().contains(getReferrerSource());
    }

    public int getConnectCtrlRate() {
        return (int) get(KEY_CONNECT_CTRL_RATE, 0);
    }

    public void setConnectCtrlRate(int rate) {
        put(KEY_CONNECT_CTRL_RATE, rate);
    }

    public void setTheme(String mode, String color) {
        put(KEY_THEME_MODE, mode);
        put(KEY_THEME_COLOR, color);
    }

    public void setThemeStyleProvider(Function2<String, String, Integer> provider) {
        this.themeStyleProvider = provider;
    }

    /**
     * Hands the style of the stored theme to the block; nothing while no provider is set or the
     * provider has no style (0) for it.
     */
    public void observeTheme(Function1<Integer, Unit> block) {
        if (themeStyleProvider == null) {
            return;
        }
        int style = themeStyleProvider.invoke((String) get(KEY_THEME_MODE, ""), (String) get(KEY_THEME_COLOR, ""));
        if (style != 0) {
            block.invoke(style);
        }
    }

    public void setBackCtrl(List<String> pages) {
        put(KEY_BACK_PAGES, new HashSet<>(pages));
    }

    @SuppressWarnings("unchecked")
    public Set<String> backPages() {
        return (Set<String>) get(KEY_BACK_PAGES, Collections.<String>emptySet());
    }

    /**
     * The key the connection template asset is read with.
     */
    public String configKey() {
        return (String) get(KEY_CONFIG_KEY, "");
    }

    /**
     * The chosen server, stored as JSON; the given default while none is chosen.
     */
    @SuppressWarnings("unchecked")
    public <T> T getServer(T defaultServer) {
        return (T) get(KEY_SERVER, defaultServer);
    }

    public void setServer(Object server) {
        put(KEY_SERVER, server);
    }

    /**
     * The chosen protocol: 1 Auto (the default), 2 IKEv2, 3 TCP, 4 UDP.
     */
    public int getProtocol() {
        return (int) get(KEY_PROTOCOL, 1);
    }

    public void setProtocol(int protocol) {
        put(KEY_PROTOCOL, protocol);
    }

    /**
     * The country of the device's locale, e.g. "US".
     */
    public String getLocalIso() {
        return Locale.getDefault().getCountry();
    }

    /**
     * True when Google Play installed the app.
     */
    public boolean isGoogleChannel() {
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
