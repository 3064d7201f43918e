/*
 * Holds one static flag shared across threads; volatile makes a write from one thread visible to
 * readers on the others.
 */
package com.videogo.androidpn;

/**
 * State of the androidpn push notice window: isShow is true while a new push waits to be shown
 * in the notice screen (NotifyActivity clears it once it shows the pushes).
 */
public final class AndroidpnUtils {

    public static volatile boolean isShow;

    private AndroidpnUtils() {
    }
}
