package wang.haloo.vpngo.lite.libs;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;

import j$.util.function.Function$_CC;

import java.util.function.Function;

/**
 * Maps a DynamicScheme to the result of DynamicColor.l, called with the tone fixed at
 * construction.
 */
public final class ToneFunction implements Function {
    public final int tone;

    public ToneFunction(int i) {
        this.tone = i;
    }

    /**
     * andThen and compose delegate to the library's default Function implementations.
     */
    @Override
    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }

    @Override
    public final Object apply(Object obj) {
        // Any argument that is not a DynamicScheme throws ClassCastException here.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        return DynamicColor.l(this.tone, dynamicScheme);
    }
}
