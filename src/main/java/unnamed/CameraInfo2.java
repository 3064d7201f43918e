package unnamed;

/**
 * Channel data of a camera; the first two methods also satisfy ImageSource.
 */
public interface CameraInfo2 extends ImageSource {
    /**
     * 通道号
     */
    @Override
    int getChannelIndex();

    /**
     * 通道状态
     */
    @Override
    int getChannelStatus();

    String getChannelName();

    String getThumbnailUrl();

    int getVideoQuality();

    int getCameraType();

    boolean isOnline();

    boolean isShared();

    boolean isEncrypted();

    int getStatusCode();

    // Members the device list reads (selection keys, pairs of device and channel).

    default String getDeviceSerial() {
        return "";
    }

    /** Id of the channel's device (its serial for cloud devices). */
    default String getDeviceId() {
        return getDeviceSerial();
    }

    /** With getChannelNo() and getChannelType() this names one channel among all devices. */
    default String getCameraKey() {
        return getDeviceId();
    }

    default int getChannelNo() {
        return getChannelIndex();
    }

    default int getChannelType() {
        return 0;
    }
}
