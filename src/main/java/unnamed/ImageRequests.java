/*
 * Wraps one Glide request manager, handed over by ImageLoader.with, and pairs each new request
 * with the class it decodes to. asBitmap yields Bitmaps, and load yields Drawables for a path or
 * address.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

/**
 * Glide requests of one lifecycle (the generated GlideRequests): each call starts a
 * {@link GlideRequest} on the lifecycle's Glide request manager.
 */
public class ImageRequests {

    private final RequestManager requestManager;

    ImageRequests(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** A request that decodes to a Bitmap. */
    public GlideRequest<Bitmap> asBitmap() {
        return new GlideRequest<>(Bitmap.class, requestManager.asBitmap());
    }

    /** A request for a picture by its path or address, shown as a Drawable. */
    public GlideRequest<Drawable> load(String string) {
        return new GlideRequest<>(Drawable.class, requestManager.load(string));
    }
}
