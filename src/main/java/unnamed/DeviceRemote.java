/*
 * All the work is in rawRemote, which calls CameraListManager's loadCameraList with no argument.
 * The serial therefore only decides whether the load runs and what is returned.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.exception.BaseException;

/**
 * Brings one device's cameras from the cloud into the caches (CameraManager) before its camera is
 * played: create(serial).asyncRemote(listener) (the listener may be null). The answer is the
 * device's serial.
 */
public class DeviceRemote extends BaseDataRequest<String, BaseException> {

    private final String serial;

    private DeviceRemote(String serial) {
        this.serial = serial;
    }

    public static DeviceRemote create(String serial) {
        return new DeviceRemote(serial);
    }

    @Override
    protected String rawRemote(String localData) throws BaseException {
        // A null serial skips the load and answers null.
        if (serial == null) {
            return null;
        }
        // Runs on the thread that called the request's remote path. Any exception from the load is
        // not caught here.
        CameraListManager.getInstance().loadCameraList();
        return serial;
    }
}
