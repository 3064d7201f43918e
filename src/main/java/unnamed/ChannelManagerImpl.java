/*
 * Changes the stream settings of locally added channels by saving their device. Both operations
 * find the owning LocalDevice through deviceDbId in LocalDeviceManager2. When that fails they
 * leave an error code in AppErrorManager and return false; otherwise they persist the whole device
 * with updateDevice and return its result.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.BaseChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;

/**
 * Stream settings of the channels of devices added by address (LAN): which stream a channel plays
 * (0 main, 1 sub) and the parameters (resolution, frame rate, bitrate) of its streams. Changes are
 * kept with the channel's device in LocalDeviceManager2; the next play of the channel uses them.
 * A channel whose device is not known, or not logged in for a parameter change, is refused with
 * the reason left in AppErrorManager.
 */
public final class ChannelManagerImpl {
    /** AppErrorManager code: the device of the channel is not known (kDeviceNotExist) */
    private static final int ERROR_DEVICE_NOT_EXIST = 102000;
    /** device SDK code: no session with the device (NET_DVR_USERNOTEXIST) */
    private static final int ERROR_NOT_LOGGED_IN = 47;

    /**
     * Created lazily on first use; getInstance is synchronized, so two threads cannot each build
     * one.
     */
    private static ChannelManagerImpl instance;

    public static synchronized ChannelManagerImpl getInstance() {
        if (instance == null) {
            instance = new ChannelManagerImpl();
        }
        return instance;
    }

    private ChannelManagerImpl() {
    }

    /** Makes a local channel play the given stream (0 main, 1 sub); false when its device is unknown. */
    public boolean setChannelStream(BaseChannel channel, int stream) {
        // Non-local channels get no device and are refused the same way as an unknown device.
        LocalDevice device = findDevice(channel);
        if (device == null) {
            AppErrorManager.getInstance().setLastError(ERROR_DEVICE_NOT_EXIST);
            return false;
        }
        // Set on the channel object before the device is saved, so the saved device carries the
        // new stream choice.
        channel.streamType = stream;
        return LocalDeviceManager2.getInstance().updateDevice(device);
    }

    /**
     * Applies the stream parameters set on the channel's ChannelCompress; false when its device is
     * unknown or not logged in.
     */
    public boolean applyStreamParameter(LocalChannel channel) {
        LocalDevice device = findDevice(channel);
        if (device == null) {
            AppErrorManager.getInstance().setLastError(ERROR_DEVICE_NOT_EXIST);
            return false;
        }
        // A negative loginId counts as not logged in; zero and above pass.
        if (device.loginId < 0) {
            AppErrorManager.getInstance().setLastError(ERROR_NOT_LOGGED_IN);
            return false;
        }
        // Nothing is written to the channel here: its parameters must already be set, and only the
        // device is saved.
        return LocalDeviceManager2.getInstance().updateDevice(device);
    }

    private static LocalDevice findDevice(BaseChannel channel) {
        // instanceof is false for null too, so a null channel gives null here instead of throwing.
        if (!(channel instanceof LocalChannel)) {
            return null;
        }
        return LocalDeviceManager2.getInstance().getLocalDevice(((LocalChannel) channel).deviceDbId);
    }
}
