/*
 * Turns the zero-terminated text that device SDK structures keep in fixed byte buffers into Java
 * strings.
 */
package com.elvoro.iVMS.base;

import java.nio.charset.StandardCharsets;

/**
 * Text kept by the device SDK in fixed-size byte arrays (names in configuration structures).
 */
public final class ByteArrayUtil {

    private ByteArrayUtil() {
    }

    /** The UTF-8 text up to the first zero byte (the whole array when there is none); "" for null. */
    public static String byteArrayToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int length = 0;
        // Counts up to the first zero byte: {'a','b',0,'c'} gives "ab". Bytes after the zero are
        // ignored even when they are not zero.
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }
}
