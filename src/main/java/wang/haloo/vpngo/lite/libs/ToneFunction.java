package wang.haloo.vpngo.lite.libs;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.TonalPalette;

import java.util.function.Function;

/**
 * Maps a DynamicScheme to TonalPalette.fromInt of the colour fixed at construction, as the palette
 * function of DynamicColor.fromArgb does.
 */
public final class ToneFunction implements Function {
    public final int argb;

    public ToneFunction(int argb) {
        this.argb = argb;
    }

    /**
     * andThen and compose delegate to the JDK's default Function implementations.
     */
    @Override
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public Function compose(Function function) {
        return Function.super.compose(function);
    }

    @Override
    public final Object apply(Object scheme) {
        // Any argument that is not a DynamicScheme throws ClassCastException here.
        DynamicScheme dynamicScheme = (DynamicScheme) scheme;
        return TonalPalette.fromInt(this.argb);
    }
}
