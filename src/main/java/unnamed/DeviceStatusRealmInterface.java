/*
 * Declares realmGet$/realmSet$ accessor pairs for four int status values: global, power, privacy
 * and signal.
 */
package unnamed;

public interface DeviceStatusRealmInterface {
    int realmGet$globalStatus();

    int realmGet$powerStatus();

    int realmGet$privacyStatus();

    int realmGet$signalStatus();

    void realmSet$globalStatus(int value);

    void realmSet$powerStatus(int value);

    void realmSet$privacyStatus(int value);

    void realmSet$signalStatus(int value);
}
