/*
 * Hands out ready-made data requests whose only custom step is the remote fetch, which asks the
 * CameraListManager singleton's api for the device by its id.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataRequest;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;

/**
 * Requests about one device channel. forChannel(deviceId, channelNo) reloads the device from the
 * cloud (its play limits included) when run (asyncRemote; the listener may be null); the answer
 * is the reloaded device, null when the cloud does not know it.
 */
public final class DeviceRequests {

    private DeviceRequests() {
    }

    public static BaseDataRequest<DeviceInfoEx, BaseException> forChannel(final String deviceId, final int channelNo) {
        return new BaseDataRequest<DeviceInfoEx, BaseException>() {
            @Override
            protected DeviceInfoEx rawRemote(DeviceInfoEx localData) throws BaseException {
                // The local copy passed in is ignored; the api's result becomes the answer, and
                // its BaseException propagates to the request.
                return CameraListManager.getInstance().api.getDeviceInfo(deviceId);
            }
        };
    }
}
