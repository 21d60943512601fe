package wang.haloo.vpngo.lite.libs;

import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.Random;

/** A Kotlin Random over the calling thread's ThreadLocalRandom: what SdkAwareRandomProvider hands out from API 34. */
public final class SdkAwareRandom extends Random {
    @Override
    public int nextBits(int bitCount) {
        // The upper bitCount bits of one random int; 0 bits give 0.
        return (ThreadLocalRandom.current().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
