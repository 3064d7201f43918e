package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * An image view of the picture preview that can be zoomed and moved (PreviewGallery drives it with
 * pinch, double tap and scroll). The picture is first fitted into the screen (scale rate); it zooms
 * between that and three times that (max zoom). All moves go through the image matrix.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM_FACTOR = 3f;
    private static final int SMOOTH_STEPS = 10;
    private static final long SMOOTH_STEP_MS = 20;

    private final Matrix matrix = new Matrix();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float scaleRate = 1f;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToScreen();
    }

    /** Fits the picture into the screen, centred; that scale is the scale rate. */
    private void fitToScreen() {
        int w = getImageWidth();
        int h = getImageHeight();
        if (matrix == null || w <= 0 || h <= 0) {
            return;
        }
        scaleRate = Math.min((float) getScreenWidth() / w, (float) getScreenHeight() / h);
        matrix.reset();
        matrix.postScale(scaleRate, scaleRate);
        matrix.postTranslate((getScreenWidth() - w * scaleRate) / 2f, (getScreenHeight() - h * scaleRate) / 2f);
        setImageMatrix(matrix);
    }

    /** The current scale of the picture (1 = its own size). */
    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The scale that fits the picture into the screen. */
    public float getScaleRate() {
        return scaleRate;
    }

    public float getMaxZoom() {
        return scaleRate * MAX_ZOOM_FACTOR;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Width of the picture itself (unscaled); 0 without one. */
    public int getImageWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    public int getImageHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    /** Zooms to the scale (kept between the scale rate and max zoom) around the point cx, cy. */
    public void zoomTo(float scale, float centerX, float centerY) {
        float target = Math.max(scaleRate, Math.min(scale, getMaxZoom()));
        float factor = target / getScale();
        matrix.postScale(factor, factor, centerX, centerY);
        if (target <= scaleRate) {
            fitToScreen();
            return;
        }
        setImageMatrix(matrix);
    }

    /** Like zoomTo, in small steps on the main thread. */
    public void zoomToSmoothly(final float scale, final float centerX, final float centerY) {
        final float start = getScale();
        for (int i = 1; i <= SMOOTH_STEPS; i++) {
            final float step = start + (scale - start) * i / SMOOTH_STEPS;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zoomTo(step, centerX, centerY);
                }
            }, SMOOTH_STEP_MS * i);
        }
    }

    /** Moves the picture by dx, dy. */
    public void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    public void postTranslateY(float dy) {
        postTranslate(0, dy);
    }

    @Override
    public Matrix getImageMatrix() {
        return matrix;
    }
}
