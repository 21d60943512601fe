/*
 * Carries a native ad request through AdUnit. For MAX natives it also keeps the MaxNativeAdLoader,
 * so the loader that fetched the ad is still at hand when it is rendered.
 */
package wang.haloo.vpngo.lite.libs;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import wang.haloo.mit.config.info.AdParameter;

/** A native ad; a MAX native keeps the loader that renders it. */
public class NativeAdUnit extends AdUnit {
    private final MaxNativeAdLoader loader;

    public NativeAdUnit(AdRequest2 adReq, AdParameter parameter, BaseAdvertHandlerListener listener) {
        // No loader: getLoader returns null for natives not served through MAX.
        this(null, adReq, parameter, listener);
    }

    public NativeAdUnit(MaxNativeAdLoader loader, AdRequest2 adReq, AdParameter parameter, BaseAdvertHandlerListener listener) {
        super(adReq, parameter, listener);
        this.loader = loader;
    }

    public MaxNativeAdLoader getLoader() {
        return loader;
    }
}
