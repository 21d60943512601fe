// Stand-in for the VPN engine's status hub (wang.haloo.vnsdk SDK, not served): keeps its listeners and the last state.
package wang.haloo.vnsdk.core;

import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    private static final String TAG = "VpnStatus";
    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static final List<TrafficListener> trafficListeners = new CopyOnWriteArrayList<>();
    private static volatile ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long lastIn, lastOut;

    public interface StateListener {
        void updateState(String state, String logMessage, int localizedResId, ConnectionStatus level, Intent intent);

        // The UUID of the profile whose tunnel came up.
        void updateConnectState(String uuid);
    }

    public interface ByteCountListener {
        void onByteCount(long diffIn, long diffOut, long totalIn, long totalOut);
    }

    public interface TrafficListener {
        void onTrafficUpdate(long totalIn, long totalOut, long diffIn, long diffOut);
    }

    public static void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener)) byteCountListeners.add(listener);
    }

    public static void addTrafficListener(TrafficListener listener) {
        if (!trafficListeners.contains(listener)) trafficListeners.add(listener);
    }

    public static void removeTrafficListener(TrafficListener listener) {
        trafficListeners.remove(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void updateState(String state, String message, int resId, ConnectionStatus level) {
        updateStateString(state, message, resId, level);
    }

    // Stores the level first, so a listener asking isVpnActive sees the new state.
    public static void updateStateString(String state, String message, int resId, ConnectionStatus level) {
        lastLevel = level;
        for (StateListener listener : stateListeners) listener.updateState(state, message, resId, level, null);
    }

    public static void updateConnectState(String uuid) {
        for (StateListener listener : stateListeners) listener.updateConnectState(uuid);
    }

    // Totals of the running session; each call hands on the totals and the change since the last call.
    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = Math.max(0, in - lastIn), diffOut = Math.max(0, out - lastOut);
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners) listener.onByteCount(diffIn, diffOut, in, out);
        for (TrafficListener listener : trafficListeners) listener.onTrafficUpdate(in, out, diffIn, diffOut);
    }

    public static boolean isVpnActive() {
        return lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    // The stand-in tunnel has no booster mode.
    public static boolean isBoosterMode() {
        return false;
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logResourceMessage(int resId, Object... args) {
        Log.i(TAG, "message 0x" + Integer.toHexString(resId) + " " + Arrays.toString(args));
    }
}
