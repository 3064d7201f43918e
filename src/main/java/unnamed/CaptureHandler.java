/*
 * Runs a QR scanning loop between the main thread and a private decode thread. The constructor
 * builds ZXing hints, starts the decode thread and the preview, and requests the first frame. Each
 * frame goes to DecodeHandler, which answers on the main looper with decode_succeeded or
 * decode_failed. A failure asks QrCameraManager for another frame, a success pauses the loop until
 * restart_preview, and auto_focus repeats only while scanning. The state field gates all of this,
 * and quit ends the decode thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivarex.mira.R;
import com.mivarex.mira.qrcode.activity.BaseQrCodeActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Drives a QR scanner screen: starts the camera preview, asks QrCameraManager for one frame at a
 * time, decodes it with ZXing on a decode thread and hands a decoded code to the screen
 * (handleDecode). A frame without a code asks for the next one. Messages (R.id): restart_preview
 * starts scanning again after a result, auto_focus keeps focusing while scanning.
 */
public final class CaptureHandler extends Handler {

    /**
     * PREVIEW means frames are being requested and decoded; SUCCESS means a code was delivered and
     * the loop waits; DONE means quit ran and nothing is requested again.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final BaseQrCodeActivity activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureHandler(BaseQrCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleMessage and handleDecode run on the UI thread
        // whichever thread builds the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        Vector<BarcodeFormat> formats = decodeFormats;
        // A null or empty format list falls back to QR codes only; a new Vector is made, so the
        // caller's list is never changed.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<BarcodeFormat>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Frames are decoded on this thread's looper, off the main thread; the thread runs until
        // quit is called.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
        // Starting in SUCCESS lets restartPreviewAndDecode pass its guard and start the first
        // frame and focus requests once the preview runs.
        state = State.SUCCESS;
        QrCameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    /** The looper of the decode thread (frames are decoded there). */
    public Looper getDecodeLooper() {
        return decodeThread.getLooper();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus is renewed only while scanning; in SUCCESS or DONE the cycle ends here, and
            // restartPreviewAndDecode begins it again.
            if (state == State.PREVIEW) {
                QrCameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Leaving PREVIEW stops the frame and focus loops, so no further result arrives until
            // a restart_preview message.
            state = State.SUCCESS;
            Result result = (Result) message.obj;
            activity.handleDecode(result.getText());
        } else if (message.what == R.id.decode_failed) {
            // no code in that frame: ask for the next one
            if (state == State.PREVIEW) {
                // A failure that lands after a success or quit is dropped, so a late frame cannot
                // restart the loop.
                QrCameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
            }
        }
    }

    private void restartPreviewAndDecode() {
        // Only SUCCESS restarts: a restart while already scanning would add a second frame
        // request, and after quit (DONE) nothing restarts.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            QrCameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
            QrCameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            if (activity.getViewfinderView() != null) {
                activity.getViewfinderView().drawViewfinder();
            }
        }
    }

    /** Stops scanning: the preview stops and the decode thread ends. */
    public void quit() {
        // DONE is set first so messages still queued find the loop ended. Pending decode work is
        // then dropped before the decode looper quits, and results queued on this handler are
        // removed.
        state = State.DONE;
        QrCameraManager.getInstance().stopPreview();
        decodeHandler.removeCallbacksAndMessages(null);
        decodeThread.quit();
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
        removeMessages(R.id.restart_preview);
    }

    /** Same as quit (the reset-password scanner stops it when hidden). */
    public void stop() {
        quit();
    }

    /** Decodes preview frames (message R.id.decode: obj NV21 bytes, arg1 width, arg2 height). */
    private static final class DecodeHandler extends Handler {
        private final CaptureHandler captureHandler;
        /**
         * One reader, used only on the decode thread and reused for every frame.
         */
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
            super(looper);
            this.captureHandler = captureHandler;
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what != R.id.decode) {
                return;
            }
            byte[] data = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;
            Result result = null;
            // A frame needs at least width*height bytes, one luminance byte per pixel (640x480
            // needs 307200). A shorter, null or zero-sized frame counts as a failure, which
            // requests the next frame.
            if (data != null && width > 0 && height > 0 && data.length >= width * height) {
                // the luminance (Y) plane of the whole frame; a QR code reads in any orientation
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                try {
                    result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException e) {
                    result = null;
                } finally {
                    // Reset runs after every attempt, found or not, so no state from one frame
                    // carries into the next.
                    reader.reset();
                }
            }
            if (result != null) {
                // Message.obtain with the capture handler as target posts to the main looper, with
                // the Result in obj.
                Message.obtain(captureHandler, R.id.decode_succeeded, result).sendToTarget();
            } else {
                Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
