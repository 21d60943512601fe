package wang.haloo.vpngo.lite.libs;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

/**
 * Holds only static members and is abstract, so it is not instantiated.
 */
public abstract class ExtractorProvider {
    // Touches the default factory so that it is initialised together with this class.
    static {
        com.applovin.exoplayer2.e.l defaultFactory = com.applovin.exoplayer2.e.l.a_4;
    }

    /**
     * Returns a new zero-length array on every call.
     */
    public static h_2[] emptyExtractors() {
        h_2[] none = new h_2[0];
        return none;
    }

    public static h_2[] createExtractors(com.applovin.exoplayer2.e.l factory, Uri uri, Map map) {
        h_2[] extractors = factory.createExtractors();
        return extractors;
    }
}
