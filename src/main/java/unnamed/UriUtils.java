/*
 * Turns a content URI into a file path by querying its _data column, for the picture picker of the
 * QR scanner.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Content URI helpers of the QR scanner's picture picker.
 */
public class UriUtils {

    /** The file path (_data column) of a content URI's row, or null. */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (context == null || uri == null) {
            return null;
        }
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Only that one column is asked for; selection and selectionArgs pass through
            // unchanged to narrow the rows.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row counts, and a null value in the column also comes back as
                // null.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (RuntimeException e) {
            // A failed query is logged and returns null, like an empty result, so callers handle
            // one case.
            Logger2.warn("UriUtils", "getDataColumn: " + e.getMessage());
        } finally {
            // Closed on every path, including the early return with the first row's value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
