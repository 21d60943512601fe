package wang.haloo.vpngo.lite.libs;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

/**
 * Holds only static members and is abstract, so it is not instantiated.
 */
public abstract class ExtractorProvider {
    // Touches the default factory so that it is initialised together with this class.
    static {
        ExtractorsFactory defaultFactory = ExtractorsFactory.EMPTY;
    }

    /**
     * Returns a new zero-length array on every call.
     */
    public static Extractor[] emptyExtractors() {
        return new Extractor[0];
    }

    public static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map map) {
        return factory.createExtractors();
    }
}
