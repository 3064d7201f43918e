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

    /**
     * Logs in to the device through the device SDK (an open session is reused); the SDK user id.
     * A failed login throws HCNetSDKException (330000 plus the SDK's error).
     */
    int login() throws com.videogo.exception.HCNetSDKException;

    /** Device SDK user id of the open session, -1 when none. */
    int getUserId();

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

    // Members the device list (cameralist pages, card/pad managers) reads; implementers that
    // keep these themselves (DeviceInfoEx) answer from their own fields.

    /** Online now: 1 in getDeviceStatus(). */
    default boolean isOnline() {
        return getDeviceStatus() == 1;
    }

    /** Shared with this account by another one (a device added by address never is). */
    default boolean isShared() {
        return false;
    }

    /** A session with the device is open (an alarm panel's user has logged in). */
    default boolean isLoggedIn() {
        return isConnected();
    }

    default String getDeviceSerial() {
        return getSerialNumber();
    }

    default int getCameraCount() {
        List<CameraInfo2> list = getCameraList();
        return list == null ? 0 : list.size();
    }

    /** The device's channels, as the lists show them. */
    default List<CameraInfo2> getCameraListObj() {
        List<CameraInfo2> list = getCameraList();
        return list == null ? new java.util.ArrayList<CameraInfo2>() : list;
    }

    /** The account that shared the device ("from ..."); empty for the account's own devices. */
    default String getOwnerName() {
        return "";
    }

    /** Icon of the device's kind for its row (the same art for both looks until there is more). */
    default int getIconRes(boolean online) {
        DeviceModel model = getDeviceModel();
        return model != null ? model.getDrawable1ResId() : com.mivarex.mira.R.drawable.device_model_small;
    }
}
