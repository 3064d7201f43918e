/*
 * Holds one android.hardware.Camera for the whole process behind a static instance, which init
 * must create before getInstance returns anything but null. The expected order is openDriver,
 * startPreview, then repeated requestPreviewFrame and requestAutoFocus calls, and finally
 * stopPreview or closeDriver; frame and focus requests are ignored while no preview runs.
 * configure picks and reads back the preview size once per open and posts the view size through
 * postPreviewSize. That post needs the root height as well, so surfaceChanged posts again once the
 * surface has been sized. Camera access goes through synchronized methods on the instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the QR code scanners (BaseQrCodeActivity and its screens): opens the back camera
 * on the preview surface, hands single preview frames to the decoder, keeps auto focus going and
 * switches the torch. Once the preview size is known it posts a QrCodeResultEvent with the size
 * the preview view should take so that it fills the screen's root height without distortion.
 */
public class QrCameraManager {

    /**
     * Null until init; getInstance returns it as it is.
     */
    private static QrCameraManager instance;
    /**
     * Static so that it can be set before init; postPreviewSize posts nothing while it is 0 or
     * less.
     */
    private static int rootHeight;

    private final Context context;
    private Camera camera;
    /**
     * Tracks whether startPreview ran, which makes start and stop idempotent and makes frame and
     * focus requests do nothing while it is false.
     */
    private boolean previewing;
    /**
     * The preview size in sensor orientation, as the camera reports it; it is also sent as
     * arg1/arg2 with each frame and stays 0 until the first open.
     */
    private int previewWidth;
    private int previewHeight;
    /** The callback of the frame asked for last; cleared when the camera closes. */
    private Camera.PreviewCallback callback;

    private QrCameraManager(Context context) {
        // The application context is kept when there is one, so the long-lived singleton does not
        // hold an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new QrCameraManager(context);
        }
    }

    public static QrCameraManager getInstance() {
        return instance;
    }

    /** Height of the scanner screen's root layout, reported on each layout pass. */
    public static void setRootHeight(int height) {
        rootHeight = height;
    }

    public static int getRootHeight() {
        return rootHeight;
    }

    public Camera.PreviewCallback getCallback() {
        return callback;
    }

    public void setCallback(Camera.PreviewCallback callback) {
        this.callback = callback;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    private boolean isPortrait() {
        // Any orientation but landscape, undefined included, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Opens the camera on the surface; throws when there is no camera or it is in use. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A second call while the camera is open does nothing and keeps the first surface.
        if (camera == null) {
            try {
                // Camera.open opens the first back-facing camera; a RuntimeException, for example
                // when the camera is in use, is rethrown as IOException.
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException(e);
            }
            if (camera == null) {
                throw new IOException("no camera");
            }
            // The display surface is attached before any preview starts, and configure runs once
            // per open.
            camera.setPreviewDisplay(holder);
            configure();
        }
    }

    private void configure() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // the largest size up to 1920 wide gives a sharp enough frame for small codes
                if (size.width <= 1920 && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        // When every supported size is wider than 1920, best stays null and the camera keeps its
        // default preview size.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // Reads back the size the camera actually uses, so the fields are right even when no size
        // was set.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
        }
        if (isPortrait()) {
            // Rotates only the on-screen preview; frame bytes still arrive in sensor orientation
            // with the unrotated width and height.
            camera.setDisplayOrientation(90);
        }
        postPreviewSize();
    }

    /** The preview view keeps the camera's aspect ratio and takes the root height. */
    private void postPreviewSize() {
        // Nothing is posted until all three values are known; surfaceChanged tries again later.
        if (rootHeight <= 0 || previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        int longSide = Math.max(previewWidth, previewHeight);
        int shortSide = Math.min(previewWidth, previewHeight);
        // With a 1920x1080 preview and rootHeight 1600, portrait gives 1600*1080/1920 = 900 wide
        // and landscape 1600*1920/1080 = 2844 (integer division).
        int width = isPortrait() ? rootHeight * shortSide / longSide : rootHeight * longSide / shortSide;
        EventBus.getDefault().post(new QrCodeResultEvent(width, rootHeight));
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first clears any pending one-shot callback before the camera is released.
            stopPreview();
            camera.release();
            camera = null;
        }
        // Cleared even when no camera was open, so a pending frame callback no longer matches and
        // drops its frame.
        callback = null;
    }

    /** Same as closeDriver (the reset-password scanner calls it when hidden). */
    public void release() {
        closeDriver();
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot request so no frame arrives after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Asks for one preview frame: it is sent to the handler as message `what` with the frame
     * bytes (NV21) as obj and the preview width/height as arg1/arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Ignored before startPreview or after a stop, and the handler then gets no message.
        if (camera == null || !previewing) {
            return;
        }
        callback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // Only the latest request delivers; after a newer request, setCallback or
                // closeDriver has replaced this callback, the frame is dropped.
                if (callback != this) {
                    return;
                }
                // Cleared before sending so that the next request can install its own callback.
                callback = null;
                if (handler != null && data != null) {
                    // The frame buffer goes over as obj without a copy; arg1/arg2 are in sensor
                    // orientation, for example 1920 and 1080 even in portrait.
                    handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
                }
            }
        };
        camera.setOneShotPreviewCallback(callback);
    }

    /** Focuses once; the handler gets message `what` when the camera has focused. */
    public synchronized void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    if (handler != null) {
                        // The message is sent 1.5 s later whether focusing succeeded or not.
                        handler.sendEmptyMessageDelayed(what, 1500L);
                    }
                }
            });
        } catch (RuntimeException e) {
            // A RuntimeException from autoFocus is only logged, and the handler gets no message
            // for this request.
            Logger2.warn("QrCameraManager", "autoFocus failed: " + e.getMessage());
        }
    }

    public synchronized void turnOnFlash() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void turnOffFlash() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setTorch(String mode) {
        // Does nothing while no camera is open; otherwise the mode is written through a fresh
        // Parameters read from the camera.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    public boolean isTorchOn() {
        // Reads the mode back from the camera, so it is false while closed and after closeDriver.
        return camera != null && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public void surfaceCreated(SurfaceHolder holder) {
    }

    /** The surface changed size: the preview is laid out again. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // Posts again using the stored root height; the surface's own width and height are not
            // used.
            postPreviewSize();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
