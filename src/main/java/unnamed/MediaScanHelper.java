/*
 * Scans one media file into the system media store through a MediaScannerConnection. scanFile
 * records the path and MIME type, then connects; once the connection is up, ScanClient scans the
 * recorded file and clears both fields. When the scan completes, ScanClient disconnects.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanHelper {
    MediaScannerConnection scanner = null;
    String filePath = null;
    String mimeType = null;

    public MediaScanHelper(Context context) {
        ScanClient mediaScanClient = new ScanClient();
        scanner = new MediaScannerConnection(context, mediaScanClient);
    }

    /**
     * If called again before the connection is up, the new path replaces the old one, so only the
     * latest file is scanned.
     */
    public final void scanFile(String filePath, String mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.scanner.connect();
    }

    final class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

        ScanClient() {
        }

        @Override
        public final void onMediaScannerConnected() {
            // With no recorded path, nothing is scanned; the fields are cleared in either case.
            if (MediaScanHelper.this.filePath != null) {
                MediaScanHelper.this.scanner.scanFile(MediaScanHelper.this.filePath, MediaScanHelper.this.mimeType);
            }
            MediaScanHelper.this.filePath = null;
            MediaScanHelper.this.mimeType = null;
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            MediaScanHelper.this.scanner.disconnect();
        }
    }

}
