package wang.haloo.vpngo.lite.libs;

/** A setting that a PreferenceStore is told to keep (PreferenceStore.register). */
public interface SettingsKey {
}
