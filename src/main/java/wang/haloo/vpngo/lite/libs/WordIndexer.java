package wang.haloo.vpngo.lite.libs;

import java.nio.charset.StandardCharsets;

/**
 * Turns a text into the token ids that TensorMath.embedTexts looks up: one id per UTF-8 byte of
 * the text (0..255, so the embedding table has 256 rows), cut at maxLen or padded with 0.
 */
public final class WordIndexer {
    public static final WordIndexer INSTANCE = new WordIndexer();

    public int[] tokenIds(String text, int maxLen) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int[] ids = new int[maxLen];
        for (int i = 0; i < maxLen && i < bytes.length; i++) {
            ids[i] = bytes[i] & 0xff;
        }
        return ids;
    }
}
