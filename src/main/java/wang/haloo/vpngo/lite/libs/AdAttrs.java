package wang.haloo.vpngo.lite.libs;

import wang.haloo.vpngo.R;

/** The theme attributes of the native ad view's styles (R.attr). */
public final class AdAttrs {
    public static final int AdmitNativeViewStyle = R.attr.AdmitNativeViewStyle;
    public static final int AdmitNativeViewInverseStyle = R.attr.AdmitNativeViewInverseStyle;
}
