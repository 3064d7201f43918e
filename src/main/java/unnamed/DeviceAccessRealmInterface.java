/*
 * Declares realmGet$/realmSet$ accessor pairs for a device serial and channel number with domain,
 * external and internal IPs, port, idcType, key and int flags. The fields are those of
 * ExternalNetRealmInterface plus channelNo and key.
 */
package unnamed;

public interface DeviceAccessRealmInterface {
    int realmGet$channelNo();

    String realmGet$deviceSerial();

    String realmGet$domain();

    String realmGet$externalIp();

    int realmGet$forceStreamType();

    String realmGet$idcType();

    String realmGet$internalIp();

    /**
     * isBackup and forceStreamType are ints, not booleans, so callers compare numeric values.
     */
    int realmGet$isBackup();

    String realmGet$key();

    int realmGet$port();

    void realmSet$channelNo(int value);

    void realmSet$deviceSerial(String value);

    void realmSet$domain(String value);

    void realmSet$externalIp(String value);

    void realmSet$forceStreamType(int value);

    void realmSet$idcType(String value);

    void realmSet$internalIp(String value);

    void realmSet$isBackup(int value);

    void realmSet$key(String value);

    void realmSet$port(int value);
}
