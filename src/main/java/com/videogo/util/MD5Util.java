/*
 * Gives the hex MD5 of a string's UTF-8 bytes; md5, getMD5 and getMD5String all return md5Hex's
 * result.
 */
package com.videogo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of texts (UTF-8), as 32 lower-case hex characters. A null text gives "".
 */
public final class MD5Util {

    private MD5Util() {
    }

    public static String md5Hex(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. Masking with 0x0f drops the
                // sign bits, so byte -1 gives "ff" and 0x0a gives "0a".
                out.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return md5Hex(text);
    }

    public static String getMD5(String text) {
        return md5Hex(text);
    }

    public static String getMD5String(String text) {
        return md5Hex(text);
    }
}
