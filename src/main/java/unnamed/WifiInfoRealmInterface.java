package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for a device serial's network details: ssid,
 * address, gateway, mask, netName and netType strings, plus signal.
 */
public interface WifiInfoRealmInterface {
    String realmGet$address();

    String realmGet$deviceSerial();

    String realmGet$gateway();

    String realmGet$mask();

    String realmGet$netName();

    String realmGet$netType();

    /**
     * signal is the only int field here; every other value is a String.
     */
    int realmGet$signal();

    String realmGet$ssid();

    void realmSet$address(String value);

    void realmSet$deviceSerial(String value);

    void realmSet$gateway(String value);

    void realmSet$mask(String value);

    void realmSet$netName(String value);

    void realmSet$netType(String value);

    void realmSet$signal(int value);

    void realmSet$ssid(String value);
}
