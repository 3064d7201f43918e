/*
 * Declares realmGet$/realmSet$ accessor pairs for a device serial, an int type and a boolean
 * enable flag.
 */
package unnamed;

public interface DeviceSwitchRealmInterface {
    String realmGet$deviceSerial();

    boolean realmGet$enable();

    int realmGet$type();

    void realmSet$deviceSerial(String value);

    void realmSet$enable(boolean value);

    void realmSet$type(int value);
}
