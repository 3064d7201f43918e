/*
 * Converts between one hexadecimal digit and four bit bytes; both methods need an array of at
 * least four bytes, and they are inverses except that bitsToChar always writes lower case.
 */
package com.videogo.util;

/**
 * Conversions between hexadecimal digits and their four bits (as ISAPI grid maps write them:
 * each digit holds four cells, the highest bit first).
 */
public final class ByteUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteUtil() {
    }

    /**
     * Writes the four bits of the hexadecimal digit c into bits[0..3], highest bit first (1 or 0
     * each). A character that is not a hexadecimal digit gives four zeros.
     */
    public static void charToBits(byte[] bits, char c) {
        int value = Character.digit(c, 16);
        if (value < 0) {
            value = 0;
        }
        for (int i = 0; i < 4; i++) {
            // Shifts the wanted bit down to position 0; for example, 'b' is 11, binary 1011, which
            // gives 1, 0, 1, 1.
            bits[i] = (byte) ((value >> (3 - i)) & 1);
        }
    }

    /**
     * The hexadecimal digit (lower case) of the four bits bits[0..3], highest bit first; any
     * non-zero byte counts as a set bit.
     */
    public static char bitsToChar(byte[] bits) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Each step shifts in the next bit; the bits 1, 0, 1, 1 build up 1, 2, 5, 11, which is
            // 'b'.
            value = (value << 1) | (bits[i] != 0 ? 1 : 0);
        }
        return HEX[value];
    }
}
