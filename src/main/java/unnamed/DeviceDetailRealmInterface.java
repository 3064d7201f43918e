/*
 * Declares realmGet$/realmSet$ accessor pairs for a device's detail record: serial, full serial,
 * name, type, category, custom type and version strings. It also carries CAS address and port,
 * channel count, and status and offline-notify ints. Completing it are a boolean delete flag and
 * string times.
 */
package unnamed;

public interface DeviceDetailRealmInterface {
    /**
     * casIp, casPort, delete, deviceSerial, ezDeviceCapability and supportExt also appear in
     * DeviceInfoRealmInterface with the same types.
     */
    String realmGet$casIp();

    int realmGet$casPort();

    int realmGet$channelNumber();

    String realmGet$customType();

    boolean realmGet$delete();

    String realmGet$deviceCategory();

    String realmGet$devicePicPrefix();

    String realmGet$deviceSerial();

    String realmGet$deviceType();

    String realmGet$ezDeviceCapability();

    String realmGet$fullSerial();

    String realmGet$name();

    int realmGet$offlineNotify();

    /**
     * offlineTime and userDeviceCreateTime are held as Strings, not numeric times, so any parsing
     * is left to callers.
     */
    String realmGet$offlineTime();

    int realmGet$status();

    String realmGet$supportExt();

    String realmGet$userDeviceCreateTime();

    String realmGet$version();

    void realmSet$casIp(String value);

    void realmSet$casPort(int value);

    void realmSet$channelNumber(int value);

    void realmSet$customType(String value);

    void realmSet$delete(boolean value);

    void realmSet$deviceCategory(String value);

    void realmSet$devicePicPrefix(String value);

    void realmSet$deviceSerial(String value);

    void realmSet$deviceType(String value);

    void realmSet$ezDeviceCapability(String value);

    void realmSet$fullSerial(String value);

    void realmSet$name(String value);

    void realmSet$offlineNotify(int value);

    void realmSet$offlineTime(String value);

    void realmSet$status(int value);

    void realmSet$supportExt(String value);

    void realmSet$userDeviceCreateTime(String value);

    void realmSet$version(String value);
}
