/*
 * Pairs a fixed key with a mutable wall-clock time in milliseconds, which stays 0 until
 * updateTimestamp first runs.
 */
package wang.haloo.vpngo.lite.libs;

public final class KeyTimestamp {
    public final String key;
    public long lastUpdatedMillis;

    public KeyTimestamp(String key) {
        this.key = key;
    }

    public final long getLastUpdatedMillis() {
        return this.lastUpdatedMillis;
    }

    public final void updateTimestamp() {
        this.lastUpdatedMillis = System.currentTimeMillis();
    }
}
