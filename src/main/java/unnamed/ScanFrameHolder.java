/*
 * Works out where the scan frame sits on screen, and the same rectangle in camera preview pixels,
 * from cameraConfig's resolutions. Each result is cached after its first success. Both methods
 * lock on the instance, and the preview method calls the screen method inside that same lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.videogo.util.Utils;

public final class ScanFrameHolder {
    private static final String TAG = "asw";
    private Context context;
    private CameraConfiguration cameraConfig;
    private CameraInfo3 cameraInfo;
    private Rect framingRect;
    private Rect framingRectInPreview;

    public final Rect getFramingRect() {
        synchronized (this) {
            // A null result is not cached, so once the camera info and resolution are set, a later
            // call computes the frame.
            if (this.framingRect == null) {
                if (this.cameraInfo == null) {
                    return null;
                }
                Point screenResolution = this.cameraConfig.screenResolution;
                if (screenResolution == null) {
                    return null;
                }
                // Frame spans 83% of the screen width
                double d = (double) screenResolution.x;
                int width = (int) (d * 0.83d);
                // Height leaves 300dp off the screen height, and the frame starts 100dp from the
                // top. At 3 px per dp on a 1080x1920 screen this gives width 896, height 1020,
                // left 92 and top 300, so Rect(92, 300, 988, 1320).
                int height = screenResolution.y - Utils.dip2px(this.context, 300.0f);
                int leftOffset = (screenResolution.x - width) / 2;
                int topOffset = Utils.dip2px(this.context, 100.0f);
                this.framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
                Logger2.debug(TAG, "Calculated framing rect: " + this.framingRect);
            }
            Rect rect = this.framingRect;
            return rect;
        }
    }

    public final synchronized Rect getFramingRectInPreview() {
        if (this.framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            if (framingRect == null) {
                return null;
            }
            // Copy, so the scaling below does not change the cached screen frame.
            Rect rect = new Rect(framingRect);
            Point previewResolution = this.cameraConfig.previewResolution;
            Point screenResolution = this.cameraConfig.screenResolution;
            if (previewResolution == null || screenResolution == null) {
                return null;
            }
            // Each side scales by preview size over screen size with integer division, which
            // truncates. With a 540x960 preview the example frame becomes (46, 150, 494, 660).
            rect.left = (rect.left * previewResolution.x) / screenResolution.x;
            rect.right = (rect.right * previewResolution.x) / screenResolution.x;
            rect.top = (rect.top * previewResolution.y) / screenResolution.y;
            rect.bottom = (rect.bottom * previewResolution.y) / screenResolution.y;
            // Cached for good, so later changes to the resolutions move neither rectangle.
            this.framingRectInPreview = rect;
        }
        return this.framingRectInPreview;
    }
}
