// Stands in for AppLovin's bundled ExoPlayer extractor types: h_2 is an extractor (a media container reader).
package com.applovin.exoplayer2.e;

public interface h_2 {
}
