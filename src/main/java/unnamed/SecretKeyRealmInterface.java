package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for a device serial, a string secretKey and an int
 * version.
 */
public interface SecretKeyRealmInterface {
    String realmGet$deviceSerial();

    String realmGet$secretKey();

    int realmGet$version();

    void realmSet$deviceSerial(String value);

    void realmSet$secretKey(String value);

    void realmSet$version(int value);
}
