/*
 * Resolves theme attributes into colors for AppCompat-styled widgets and checks that an AppCompat
 * theme is in use. The two single-attribute readers share SINGLE_ITEM_SCRATCH, and
 * getDisabledThemeAttrColor builds on both of them. In the state-set arrays, a negative attribute
 * means that state must be absent.
 */
package wang.haloo.vpngo.lite.libs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;

public abstract class ThemeColorUtils {
    public static final int[] ACTIVATED_STATE_SET = {android.R.attr.state_activated};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] EMPTY_STATE_SET = new int[0];
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
    /**
     * Shared one-slot attribute array. Each reader writes its attribute into slot 0 just before
     * obtaining styled attributes.
     */
    public static final int[] SINGLE_ITEM_SCRATCH = new int[1];
    public static final int[] UNPRESSED_UNFOCUSED_STATE_SET = {-android.R.attr.state_pressed, -android.R.attr.state_focused};
    /**
     * Holds one TypedValue per thread, handed out by getTypedValue and overwritten by each
     * resolve.
     */
    public static final ThreadLocal typedValueCache = new ThreadLocal();

    /**
     * windowActionBar serves as the marker of an AppCompat theme. recycle sits in finally, so the
     * TypedArray is released even when the exception is thrown.
     */
    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray ta = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            if (!ta.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                throw new IllegalArgumentException("View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            ta.recycle();
        }
    }

    /**
     * Returns 0 when the attribute yields no color, because 0 is the default passed to getColor.
     */
    public static int getThemeAttrInt(Context context, int attr) {
        SINGLE_ITEM_SCRATCH[0] = attr;
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, null, SINGLE_ITEM_SCRATCH);
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * A stateful list answers for the disabled state directly. Otherwise the plain color is faded
     * by the theme's disabledAlpha: an opaque color (alpha 255) with disabledAlpha 0.5 gets alpha
     * round(127.5) = 128.
     */
    public static int getDisabledThemeAttrColor(Context context, int attr) {
        ColorStateList csl = getThemeAttrColorStateList(context, attr);
        if (csl != null && csl.isStateful()) {
            return csl.getColorForState(DISABLED_STATE_SET, csl.getDefaultColor());
        }
        TypedValue tv = getTypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
        float disabledAlpha = tv.getFloat();
        return applyAlphaToThemeColor(context, attr, disabledAlpha);
    }

    public static int applyAlphaToThemeColor(Context context, int attr, float alpha) {
        int themeColor = getThemeAttrInt(context, attr);
        int themeColorAlpha = Color.alpha(themeColor);
        return ColorUtils.setAlphaComponent(themeColor, Math.round(alpha * themeColorAlpha));
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        SINGLE_ITEM_SCRATCH[0] = attr;
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, null, SINGLE_ITEM_SCRATCH);
        try {
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    public static TypedValue getTypedValue() {
        TypedValue tv = (TypedValue) typedValueCache.get();
        if (tv == null) {
            TypedValue tv2 = new TypedValue();
            typedValueCache.set(tv2);
            return tv2;
        }
        return tv;
    }
}
