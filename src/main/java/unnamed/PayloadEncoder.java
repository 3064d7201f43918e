/*
 * Encodes bytes as single-line Base64 text.
 */
package unnamed;

import android.util.Base64;

/** Text form of a binary payload for the panel cloud's text frames: Base64, on one line. */
public final class PayloadEncoder {

    private PayloadEncoder() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP drops the line breaks Base64 would otherwise insert every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
