/*
 * Builds a PreviewGallery of two ZoomImageViews inside an activity and sends it the same
 * horizontal scroll twice, once before and once after zooming the selected picture. The picture's
 * position is read from its image matrix, which shows whether onScroll moved the picture or left
 * the scroll to the gallery.
 */
package com.videogo.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ZoomImageView;

/** Scrolling the picture preview moves a zoomed-in picture, not the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PreviewGalleryTest {

    /**
     * Returns the horizontal translation from the view's image matrix, the offset that changes
     * when onScroll moves the picture.
     */
    private static float translateX(ZoomImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void aZoomedPictureIsMovedByTheScroll() {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        PreviewGallery gallery = new PreviewGallery(activity, null);
        gallery.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ZoomImageView image = new ZoomImageView(activity);
                // Each item gets a 400 by 300 bitmap, so the picture has a real size to fit and
                // zoom.
                image.setImageDrawable(new BitmapDrawable(activity.getResources(),
                        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
                return image;
            }
        });
        activity.setContentView(gallery);
        // Runs the pending main-looper work so the gallery has laid out and selected its first
        // view before it is read.
        ShadowLooper.idleMainLooper();
        ZoomImageView image = (ZoomImageView) gallery.getSelectedView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // The pointer moves from x 100 to x 90 ten milliseconds later, and onScroll below is given
        // the matching distanceX of 10.
        MotionEvent move = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 90, 100, 0);

        // Fitted into the screen: the scroll goes to the gallery, the picture stays.
        float fitted = translateX(image);
        gallery.onScroll(down, move, 10, 0);
        assertEquals(fitted, translateX(image), 0.01f);

        // Zooms to the largest scale around the screen centre; the next line expects that scale to
        // be three times the fitted rate.
        image.zoomTo(image.getMaxZoom(), image.getScreenWidth() / 2f, image.getScreenHeight() / 2f);
        assertEquals(image.getScaleRate() * 3, image.getScale(), 0.01f);
        float zoomed = translateX(image);
        gallery.onScroll(down, move, 10, 0);
        // Once zoomed, the 10-pixel scroll moves the picture 10 to the left in its matrix instead
        // of passing to the gallery.
        assertEquals(zoomed - 10, translateX(image), 0.01f);
    }
}
