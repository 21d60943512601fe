package wang.haloo.vpngo.lite.libs;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes a helper class out of service once it has thrown: after handleThrowable reports a
 * Throwable for a class, isCrashing answers true for it, and its guarded methods stop working
 * for the rest of the process instead of throwing again.
 */
public final class CrashGuard {
    private static final Set<Class<?>> crashed = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static boolean isCrashing(Class<?> owner) {
        return crashed.contains(owner);
    }

    public static void handleThrowable(Throwable th, Class<?> owner) {
        crashed.add(owner);
        Log.w("CrashGuard", owner.getName() + " is switched off after a failure", th);
    }
}
