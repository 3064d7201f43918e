/*
 * A static-only holder: the private constructor prevents instances, and init does nothing.
 */
package unnamed;

/** Uploads of the app's files; started with the app, it has nothing to upload until handed a file. */
public final class FileUploadManager {

    private FileUploadManager() {
    }

    public static void init() {
    }
}
