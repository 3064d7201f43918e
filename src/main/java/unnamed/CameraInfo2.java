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
}
