/*
 * The address and mask checks share parseIpv4, which accepts exactly four dot-separated groups of
 * one to three digits, each no larger than 255. Both checks then test the parsed numbers, so they
 * reject anything the parser refuses.
 */
package com.elvoro.iVMS.ui.control.util;

import android.content.Context;

/**
 * Small helpers of the local-device screens: dp to pixels, IPv4 address and subnet mask checks.
 */
public final class Utils {

    private Utils() {
    }

    /** dp to whole pixels for the context's screen density. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3 dp at density 1.5
        // gives 4.5, then 5.0, then 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The four numbers of a dotted IPv4 address, or null when it is not one. */
    private static int[] parseIpv4(String address) {
        if (address == null) {
            return null;
        }
        // The -1 limit keeps trailing empty groups, so 1.2.3.4. splits into five parts and is
        // rejected instead of passing as four.
        String[] parts = address.trim().split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        int[] numbers = new int[4];
        for (int i = 0; i < 4; i++) {
            String part = parts[i];
            if (part.isEmpty() || part.length() > 3) {
                return null;
            }
            for (int j = 0; j < part.length(); j++) {
                if (!Character.isDigit(part.charAt(j))) {
                    return null;
                }
            }
            numbers[i] = Integer.parseInt(part);
            if (numbers[i] > 255) {
                return null;
            }
        }
        return numbers;
    }

    /** A dotted IPv4 address a device can have: not 0.x.x.x, not multicast or reserved (224 and up), not loopback. */
    public static boolean isValidIpAddress(String address) {
        int[] n = parseIpv4(address);
        if (n == null) {
            return false;
        }
        return n[0] != 0 && n[0] != 127 && n[0] < 224;
    }

    /** A dotted IPv4 subnet mask: ones then zeros, neither all ones nor all zeros. */
    public static boolean isValidSubnetMask(String mask) {
        int[] n = parseIpv4(mask);
        if (n == null) {
            return false;
        }
        // The first number is widened to long before the 24-bit shift, so first numbers of 128 and
        // up do not make the result negative.
        long value = ((long) n[0] << 24) | (n[1] << 16) | (n[2] << 8) | n[3];
        if (value == 0 || value == 0xFFFFFFFFL) {
            return false;
        }
        long inverted = ~value & 0xFFFFFFFFL;
        return (inverted & (inverted + 1)) == 0;
    }
}
