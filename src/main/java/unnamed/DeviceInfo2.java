package unnamed;

import com.videogo.device.DeviceModel;

import java.util.List;

/**
 * Read model of a device, including its cameras, connection state and upgrade capabilities.
 */
public interface DeviceInfo2 {
    long getAddTime();

    boolean isOwner();

    boolean isEncryptedDevice();

    String getCoverUrl();

    List<CameraInfo2> getCameraList();

    boolean isPtzSupported();

    String getDeviceId();

    String getHardwareVersion();

    String getDeviceAddress();

    String getLocalIp();

    int getDeviceStatus();

    boolean isUpgradable();

    boolean isUpgradeSupported();

    int getChannelCount();

    int getAlarmCount();

    int getLocalPort();

    void resetState();

    boolean isConnected();

    boolean isLanOnline();

    boolean isPasswordEnabled();

    boolean isDefaultPassword();

    /**
     * Returns an int whose meaning is left to implementations.
     */
    int setDisplayMode(boolean isSDRecord);

    void setRecordEnabled(boolean isRecord);

    /**
     * 设备名称
     */
    String getDeviceName();

    List<CameraInfo2> getChannels();

    int getDeviceType();

    boolean isTalkSupported();

    int getDefaultChannel();

    void disconnect();

    int getStatusCode();

    DeviceModel getDeviceModel();

    String getVendor();

    String getSerialNumber();
}
