package wang.haloo.vpngo.lite.libs;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources over the same assets, metrics and configuration as the wrapped instance; subclasses
 * change how drawables are handed out and load them through loadDrawable.
 */
public class ResourceWrapper extends Resources {
    private final Resources impl;

    public ResourceWrapper(Resources impl) {
        super(impl.getAssets(), impl.getDisplayMetrics(), impl.getConfiguration());
        this.impl = impl;
    }

    // Loads from the wrapped resources, whatever a subclass makes of getDrawable.
    public final Drawable loadDrawable(int id) throws NotFoundException {
        return impl.getDrawable(id);
    }
}
