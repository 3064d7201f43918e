package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for byte-array deviceSerial, key and operationCode
 * fields and an int encryptType.
 */
public interface P2PKeyRealmInterface {
    byte[] realmGet$deviceSerial();

    int realmGet$encryptType();

    byte[] realmGet$key();

    byte[] realmGet$operationCode();

    void realmSet$deviceSerial(byte[] value);

    void realmSet$encryptType(int value);

    void realmSet$key(byte[] value);

    void realmSet$operationCode(byte[] value);
}
