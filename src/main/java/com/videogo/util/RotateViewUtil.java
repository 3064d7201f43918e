/*
 * Flips a container around its vertical axis in two 150 ms halves. The visibility of the two views
 * is swapped at the edge-on midpoint, where the change cannot be seen.
 */
package com.videogo.util;

import android.view.View;

/**
 * Swaps two buttons that share a container (record / recording, for example) with a half turn of
 * the container: the container turns away, {@code from} is hidden and {@code to} shown, and it turns
 * back.
 */
public class RotateViewUtil {

    private static final long HALF_TURN_MS = 150;

    public void applyRotation(final View container, final View from, final View to) {
        if (container == null) {
            swap(from, to);
            return;
        }
        // Cancelling any running animation and resetting the rotation to 0 makes a second call
        // during a flip start from a flat container. A null container swaps at once, with no
        // animation.
        container.animate().cancel();
        container.setRotationY(0f);
        container.animate().rotationY(90f).setDuration(HALF_TURN_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                swap(from, to);
                // The second half starts from -90 rather than 90, so the new face turns in from
                // the other side and ends flat at 0.
                container.setRotationY(-90f);
                container.animate().rotationY(0f).setDuration(HALF_TURN_MS).start();
            }
        }).start();
    }

    private static void swap(View from, View to) {
        if (from != null) {
            from.setVisibility(View.GONE);
        }
        if (to != null) {
            to.setVisibility(View.VISIBLE);
        }
    }
}
