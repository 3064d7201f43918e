/*
 * Mutable holder; both points are public and stay null until set.
 */
package unnamed;

import android.graphics.Point;

/** Sizes the QR scanner works with: the screen's and the camera preview's, in pixels. */
public final class CameraConfiguration {
    public Point screenResolution;
    public Point previewResolution;
}
