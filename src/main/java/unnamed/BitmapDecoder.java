/*
 * Finds a barcode in a picture with ZXing. decode(String) first reads only the picture's size,
 * picks a sample size from it, decodes the smaller picture and passes it to decode(Bitmap).
 * decode(Bitmap) turns the pixels into a luminance image for MultiFormatReader. A missing file, an
 * unreadable picture or no code found all end as null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture file (the scanner's "from album" button) with ZXing.
 */
public class BitmapDecoder {

    /**
     * The class keeps no fields, so the one shared instance works only from each call's arguments.
     */
    private static final BitmapDecoder INSTANCE = new BitmapDecoder();
    /** Pictures are scaled down to about this many pixels on the long side before decoding. */
    private static final int MAX_SIDE = 1024;

    public static BitmapDecoder instance() {
        return INSTANCE;
    }

    /** The code in the picture at this path, or null (no file, not a picture, no code). */
    public Result decode(String filePath) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        // Integer division: a 3000-pixel long side gives 2, and a 1500-pixel one gives 1 (full
        // size). An unreadable file reports no size above MAX_SIDE, so 1 is used and the decode
        // below yields null.
        options.inSampleSize = longSide > MAX_SIDE ? longSide / MAX_SIDE : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return decode(bitmap);
    }

    /** The code in the picture, or null. */
    public Result decode(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Fills one ARGB int per pixel, row after row with a stride of width, which
        // RGBLuminanceSource reads as given.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
