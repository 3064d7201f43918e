package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for a device serial's NAT details: local and NAT
 * IPs, each with cmd and stream ports, a WAN IP, and int natType and isUpnp values.
 */
public interface NatInfoRealmInterface {
    String realmGet$deviceSerial();

    int realmGet$isUpnp();

    int realmGet$localCmdPort();

    String realmGet$localIp();

    int realmGet$localStreamPort();

    /**
     * The NAT ports are stored apart from the local ports, so both address views persist together.
     */
    int realmGet$natCmdPort();

    String realmGet$natIp();

    int realmGet$natStreamPort();

    int realmGet$natType();

    String realmGet$wanIp();

    void realmSet$deviceSerial(String value);

    void realmSet$isUpnp(int value);

    void realmSet$localCmdPort(int value);

    void realmSet$localIp(String value);

    void realmSet$localStreamPort(int value);

    void realmSet$natCmdPort(int value);

    void realmSet$natIp(String value);

    void realmSet$natStreamPort(int value);

    void realmSet$natType(int value);

    void realmSet$wanIp(String value);
}
