package wang.haloo.vpngo.lite.libs;

import kotlin.random.Random;

/** Hands out the Random that callers use where no better platform source is known: Kotlin's default. */
public class DefaultRandomProvider {
    public Random createRandom() {
        return Random.Default;
    }
}
