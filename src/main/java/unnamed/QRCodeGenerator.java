/*
 * Turns device settings into a JSON string, that string into a black-and-white Bitmap, and the
 * Bitmap into a timestamped PNG file; callers chain buildContent, encode (sized through
 * getQrCodeSize) and saveBitmap. Each step answers null on empty input or failure, and each takes
 * null in, so a null from an earlier step passes through the later ones. The single instance holds
 * no fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.elvoro.iVMS.entity.LocalDeviceQRCodeInfo;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR codes of devices added by address (LocalDeviceListFragment): the content that lists the picked
 * devices, the picture of a content (ZXing), and saving that picture as a PNG file.
 */
public final class QRCodeGenerator {

    private static final QRCodeGenerator instance = new QRCodeGenerator();

    /** Side of the picture shown in the dialog, and of the one saved to a file (pixels). */
    private static final int THUMBNAIL_SIZE = 300;
    private static final int FULL_SIZE = 800;

    private QRCodeGenerator() {
    }

    public static QRCodeGenerator getInstance() {
        return instance;
    }

    /** The devices' settings (name, serial, address, port, domain, user, password, channels) as JSON. */
    public String buildContent(List<LocalDeviceQRCodeInfo> infos) {
        // A null or empty list gives null, which encode also turns into null.
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDeviceQRCodeInfo info : infos) {
            // LinkedHashMap keeps insertion order, so each JSON object lists its fields in the
            // order written here, deviceName first.
            Map<String, Object> item = new java.util.LinkedHashMap<>();
            item.put("deviceName", info.getDeviceName());
            item.put("serialNo", info.getSerialNo());
            item.put("regType", info.getRegType());
            item.put("address", info.getAddress());
            item.put("port", info.getPort());
            item.put("domain", info.getDomain());
            item.put("user", info.getUser());
            item.put("password", info.getPassword());
            item.put("channelNumber", info.getChannelNumber());
            list.add(item);
        }
        // Gson writes one JSON array with one object per device, in list order.
        return new Gson().toJson(list);
    }

    public int getQrCodeSize(boolean thumbnail) {
        // true gives 300 and false gives 800; encode takes the value as both width and height.
        return thumbnail ? THUMBNAIL_SIZE : FULL_SIZE;
    }

    /** The QR code of content, width x height pixels (a thumbnail without the quiet zone); null on failure. */
    public Bitmap encode(String content, int width, int height, boolean thumbnail) {
        // Zero or negative sizes would make the pixel array and Bitmap invalid, so they are
        // refused before encoding.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // MARGIN is the quiet zone in QR modules: 0 lets the thumbnail code fill its picture,
            // and 2 leaves a white border on the saved one.
            hints.put(EncodeHintType.MARGIN, thumbnail ? 0 : 2);
            // QRCodeWriter scales the code to the requested size, so the matrix is width x height
            // and every x, y below is in range.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: pixel (x, y) goes to index y*width+x, so in a 300 x 300
                    // thumbnail (2, 1) is index 302.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Logger2.warn("QRCodeGenerator", "encode failed: " + e.getMessage());
            return null;
        }
    }

    /** Folder the saved QR codes go to (the app's pictures folder, QRCode). */
    public String getSaveDirectory() {
        File base = null;
        // Prefers the app's own pictures folder and falls back to the storage root when there is
        // no application yet or no external files dir.
        if (AppManager.getInstance().application != null) {
            base = AppManager.getInstance().application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (base == null) {
            base = Environment.getExternalStorageDirectory();
        }
        // The QRCode folder is not created here; saveBitmap creates it on first save.
        return new File(base, "QRCode").getAbsolutePath();
    }

    /** Writes the picture as a PNG into getSaveDirectory(); its path, or null when it could not be saved. */
    public String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(getSaveDirectory());
        // If the folder is missing and cannot be made, no file is attempted.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Millisecond timestamps keep repeated saves from overwriting each other, unless two land
        // in the same millisecond.
        File file = new File(dir, "QRCode_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the stream on every path, including the early null return.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger2.warn("QRCodeGenerator", "save failed: " + e.getMessage());
            return null;
        }
    }
}
