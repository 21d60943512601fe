/*
 * Declares a store that returns a Long for a String key and registers SettingsKey entries.
 */
package wang.haloo.vpngo.lite.libs;

public interface PreferenceStore {
    Long getLong(String key);

    void register(SettingsKey key);
}
