// Stand-in support (not part of any SDK): the small picture that the player stand-ins write for a
// capture. Nothing is decoded, so it is a plain grey image of the size asked for.
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Images {
    private Images() {
    }

    public static byte[] jpeg(int width, int height) {
        // Sizes below 1 become 1 here, because Bitmap.createBitmap throws for a zero or negative
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    public static boolean writeJpeg(String path, int width, int height) {
        if (path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(jpeg(width, height));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
