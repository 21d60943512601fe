/*
 * Wraps a Resources instance so that each drawable it loads is also passed to DrawableManager's
 * cache, keyed by the owning context and the resource ID.
 */
package wang.haloo.vpngo.lite.libs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextResources extends ResourceWrapper {

    /**
     * Held weakly so this wrapper does not keep the context from being collected. Once the
     * reference is cleared, drawables are still returned but are no longer cached.
     */
    public final WeakReference contextRef;

    public ContextResources(Context context, Resources impl) {
        super(impl);
        this.contextRef = new WeakReference(context);
    }

    @Override
    public Drawable getDrawable(int resId) {
        Drawable drawable = this.loadDrawable(resId);
        Context context = (Context) this.contextRef.get();
        if (drawable != null && context != null) {
            DrawableManager.get().cacheDrawable(context, resId, drawable);
        }
        return drawable;
    }
}
