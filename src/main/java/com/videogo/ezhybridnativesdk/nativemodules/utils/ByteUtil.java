/*
 * One static converter that turns digest bytes into the text form held in BidInfo.fileHash.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

/** Byte helpers of the bundle update. */
public final class ByteUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteUtil() {
    }

    /** Lower-case hex, two digits a byte (an MD5 digest gives 32 characters). */
    public static String byteArrayToHexString(byte[] bytes) {
        // A null array gives an empty string, not an exception.
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask removes sign extension: byte 0xAB, stored as -85, gives digits a then b.
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }
}
