/*
 * Sets a view's tooltip text through the platform method on API 26 and later, and through
 * appcompat's TooltipCompat on older releases.
 */
package wang.haloo.vpngo.lite.libs;

import android.os.Build;
import android.view.View;

public abstract class TooltipCompat {

    /**
     * Keeps the API 26 call inside this nested class, which is reached only after the version
     * check.
     */
    public static abstract class Api26Impl {
        public static void setTooltipText(View view, CharSequence tooltipText) {
            view.setTooltipText(tooltipText);
        }
    }

    public static void setTooltipText(View view, CharSequence tooltipText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Api26Impl.setTooltipText(view, tooltipText);
        } else {
            // Below API 26 appcompat's TooltipCompat (its TooltipCompatHandler) shows the tooltip instead.
            androidx.appcompat.widget.TooltipCompat.setTooltipText(view, tooltipText);
        }
    }
}
