/*
 * Starts Glide requests for a context: with() wraps that context's Glide request manager in
 * ImageRequests, through which picture loads are built.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The app's entry to Glide (what Glide's annotation processor generates as GlideApp): requests
 * whose builders carry the option shortcuts the album uses (placeholder, dontAnimate, fitCenter).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Requests bound to the context's lifecycle (an activity's: they stop with it). */
    public static ImageRequests with(Context context) {
        return new ImageRequests(Glide.with(context));
    }
}
