// Stand-in for com.hikvision.ezviz.lib.encypt.Base64 (not served by a registry): standard Base64 through
// java.util.Base64.
package com.hikvision.ezviz.lib.encypt;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
