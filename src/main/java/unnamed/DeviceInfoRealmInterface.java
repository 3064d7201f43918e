package unnamed;

import com.videogo.pre.model.device.EZStreamDeviceInfo;

/**
 * Declares realmGet$/realmSet$ accessor pairs for a device's connection record. Addresses are each
 * split into a string host and an int port, covering the device itself, CAS, VTM and local
 * endpoints. It also holds P2P key data, channel count, model, type and boolean shared and delete
 * flags.
 */
public interface DeviceInfoRealmInterface {
    String realmGet$casIp();

    int realmGet$casPort();

    int realmGet$cmdPort();

    boolean realmGet$delete();

    String realmGet$deviceIp();

    int realmGet$devicePort();

    String realmGet$deviceSerial();

    String realmGet$ezDeviceCapability();

    /**
     * This pair is the only one here whose value is an object, a nested EZStreamDeviceInfo; every
     * other value is a String, int or boolean.
     */
    EZStreamDeviceInfo realmGet$ezStreamDeviceInfo();

    int realmGet$localCmdPort();

    String realmGet$localIp();

    int realmGet$localStreamPort();

    String realmGet$model();

    /**
     * p2pKeyVersion and p2pLinkKey are set through separate calls, so nothing here keeps them in
     * step.
     */
    int realmGet$p2pKeyVersion();

    String realmGet$p2pLinkKey();

    boolean realmGet$shared();

    int realmGet$supportChannelNum();

    String realmGet$supportExt();

    String realmGet$type();

    String realmGet$vtmDomain();

    String realmGet$vtmIp();

    int realmGet$vtmPort();

    void realmSet$casIp(String value);

    void realmSet$casPort(int value);

    void realmSet$cmdPort(int value);

    void realmSet$delete(boolean value);

    void realmSet$deviceIp(String value);

    void realmSet$devicePort(int value);

    void realmSet$deviceSerial(String value);

    void realmSet$ezDeviceCapability(String value);

    void realmSet$ezStreamDeviceInfo(EZStreamDeviceInfo ezStreamDeviceInfo);

    void realmSet$localCmdPort(int value);

    void realmSet$localIp(String value);

    void realmSet$localStreamPort(int value);

    void realmSet$model(String value);

    void realmSet$p2pKeyVersion(int value);

    void realmSet$p2pLinkKey(String value);

    void realmSet$shared(boolean value);

    void realmSet$supportChannelNum(int value);

    void realmSet$supportExt(String value);

    void realmSet$type(String value);

    void realmSet$vtmDomain(String value);

    void realmSet$vtmIp(String value);

    void realmSet$vtmPort(int value);
}
