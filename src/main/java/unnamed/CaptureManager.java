/*
 * Builds capture image paths under the app directory and deletes the capture files of a device's
 * cameras. Each camera can have two files, named by serial and channel with the suffix 1 or 2.
 */
package unnamed;

import com.videogo.camera.CameraInfoEx;
import com.videogo.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public final class CaptureManager {
    private static CaptureManager instance = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    public static final String CAPTURE_IMAGE_DIR = LocalInfo.getInstance().appDir + "/CaptureImage";
    private HashMap<String, Future<?>> pendingFutures = new HashMap<>();

    private CaptureManager() {
    }

    /**
     * The singleton is created on first call under the class lock.
     */
    public static synchronized CaptureManager getInstance() {
        if (instance == null) {
            instance = new CaptureManager();

            instance.pendingFutures = new HashMap<>();
        }

        return instance;
    }

    private static String getCaptureFilePath(CameraInfoEx cameraInfo) {
        // For example, serial ABC with channel 1 gives CAPTURE_IMAGE_DIR + "/ABC_1_1".
        return CAPTURE_IMAGE_DIR + "/" + cameraInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + "_1";
    }

    public static void deleteCaptureFiles(String deviceId) {
        // Cameras are looked up in CameraManager, so files are deleted only for cameras still
        // cached there; call this before those cameras are removed.
        List<CameraInfoEx> oldCameras = CameraManager.getInstance().getCamerasOfDevice(deviceId, true);
        for (int i = 0; i < oldCameras.size(); i++) {
            CameraInfoEx cameraInfo = oldCameras.get(i);
            File captureFile = new File(CaptureManager.getCaptureFilePath(cameraInfo));
            // A missing file is skipped, and a failed delete is not reported.
            if (captureFile.exists()) {
                boolean blDeleteFile = captureFile.delete();
                if (blDeleteFile) {
                    Logger2.debug("CaptureManager", "删除旧图文件成功.path = " + CaptureManager.getCaptureFilePath(cameraInfo));
                }
            }
            // The second file uses the suffix 2 and is built inline rather than through
            // getCaptureFilePath.
            captureFile = new File(CAPTURE_IMAGE_DIR + "/" + cameraInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + "_2");
            if (captureFile.exists()) {
                boolean blDeleteFile = captureFile.delete();
                if (blDeleteFile) {
                    Logger2.debug("CaptureManager", "删除新图文件成功.path = " + CaptureManager.getCaptureFilePath(cameraInfo));
                }
            }
        }
    }
}
