/*
 * Runs as a PlayThread on its own thread: every 200 ms it locks the target surface, stretches the
 * bitmap over the whole canvas and posts it. It stops once stopFlag is set, the target becomes
 * null or the thread is interrupted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Draws a time-album picture on the playback surface, scaled to it, and redraws it (after the
 * surface changed size or was covered) until stopped.
 */
public class AlbumImageThread extends PlayThread {
    private static final long REDRAW_INTERVAL_MS = 200;
    private final Bitmap bitmap;

    public AlbumImageThread(SurfaceHolder target, Bitmap bitmap) {
        super(target);
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        while (!stopFlag) {
            // Read once per pass, so a target cleared by another thread ends the loop.
            SurfaceHolder holder = target;
            if (holder == null) {
                break;
            }
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null && bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                }
            } catch (RuntimeException e) {
                Logger2.debug("AlbumImageThread", "draw failed: " + e);
            } finally {
                // Only a canvas that was locked is posted; lockCanvas answers null while the
                // surface is not ready, and the next pass tries again.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                Thread.sleep(REDRAW_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
