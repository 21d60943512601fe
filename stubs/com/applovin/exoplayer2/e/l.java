// Stands in for AppLovin's bundled ExoPlayer extractor types: l is an extractor factory; a_4 is the one that makes none.
package com.applovin.exoplayer2.e;

public interface l {
    l a_4 = () -> new h_2[0];

    h_2[] createExtractors();
}
