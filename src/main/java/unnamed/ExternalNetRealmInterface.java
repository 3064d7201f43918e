/*
 * Declares realmGet$/realmSet$ accessor pairs for a device serial with domain, external and
 * internal IPs, port, idcType, and int isBackup and forceStreamType values. These match
 * DeviceAccessRealmInterface without its channelNo and key.
 */
package unnamed;

public interface ExternalNetRealmInterface {
    String realmGet$deviceSerial();

    String realmGet$domain();

    String realmGet$externalIp();

    int realmGet$forceStreamType();

    String realmGet$idcType();

    String realmGet$internalIp();

    int realmGet$isBackup();

    int realmGet$port();

    void realmSet$deviceSerial(String value);

    void realmSet$domain(String value);

    void realmSet$externalIp(String value);

    void realmSet$forceStreamType(int value);

    void realmSet$idcType(String value);

    void realmSet$internalIp(String value);

    void realmSet$isBackup(int value);

    void realmSet$port(int value);
}
