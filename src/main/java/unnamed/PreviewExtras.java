/*
 * Gives the album the intent key that the preview reads the start index from.
 */
package unnamed;

/** Extras the album puts into the intent that opens the picture preview. */
public final class PreviewExtras {

    private PreviewExtras() {
    }

    /** The index of the picture to show first: the key the preview reads. */
    public static String getExtraKey() {
        // Taken from ImageDetailExtras, so the album and the preview share one key.
        return ImageDetailExtras.positionKey();
    }
}
