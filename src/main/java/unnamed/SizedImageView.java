/*
 * Keeps ZoomImageView's zoom logic but reports a caller-given area as the screen size, so fitting
 * uses that area.
 */
package unnamed;

import android.content.Context;

/**
 * The preview's zoomable picture (PreviewGallery zooms and moves it) for a given area: the picture
 * is fitted into width x height (the screen less the status bar) instead of the whole display.
 */
public class SizedImageView extends ZoomImageView {

    private final int areaWidth;
    private final int areaHeight;

    public SizedImageView(Context context, int width, int height) {
        super(context);
        this.areaWidth = width;
        this.areaHeight = height;
    }

    @Override
    public int getScreenWidth() {
        // A width or height of 0 or less falls back to the real screen value, each axis on its
        // own.
        return areaWidth > 0 ? areaWidth : super.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        return areaHeight > 0 ? areaHeight : super.getScreenHeight();
    }
}
