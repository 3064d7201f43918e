/*
 * Holds the preview's one intent extra key, read through positionKey(). The private constructor
 * keeps the class from being instantiated elsewhere.
 */
package unnamed;

/** Intent extras of the picture preview (ImageDetailActivity). */
public final class ImageDetailExtras {

    /** Index, among the album's pictures and videos, of the one to show first. */
    private static final String POSITION = "com.mivarex.mira.preview.POSITION";

    private ImageDetailExtras() {
    }

    public static String positionKey() {
        return POSITION;
    }
}
