package wang.haloo.vpngo.lite.libs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.WeakHashMap;

/**
 * Keeps, per context, the constant state of each drawable loaded for it, keyed by resource id.
 * Contexts are held weakly, so the cache does not keep them alive.
 */
public final class DrawableManager {
    private static final DrawableManager INSTANCE = new DrawableManager();
    private final WeakHashMap<Context, SparseArray<Drawable.ConstantState>> caches = new WeakHashMap<>();

    public static DrawableManager get() {
        return INSTANCE;
    }

    public synchronized void cacheDrawable(Context context, int resId, Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return;
        }
        SparseArray<Drawable.ConstantState> cache = caches.get(context);
        if (cache == null) {
            cache = new SparseArray<>();
            caches.put(context, cache);
        }
        cache.put(resId, state);
    }
}
