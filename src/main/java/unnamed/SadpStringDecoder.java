/*
 * Static-only helper; the private constructor stops instances.
 */
package unnamed;

import java.util.Arrays;

/** SADP structures carry C strings in fixed byte arrays: keeps the bytes before the first 0. */
public final class SadpStringDecoder {
    private SadpStringDecoder() {
    }

    /**
     * Returns a new array of the bytes before the first 0. Null gives null, an array without a 0
     * is copied whole, and a leading 0 gives an empty array. Example: {1,2,0,3} gives {1,2}.
     */
    public static byte[] decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int n = 0;
        while (n < bytes.length && bytes[n] != 0) {
            n++;
        }
        return Arrays.copyOf(bytes, n);
    }
}
