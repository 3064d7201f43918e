/*
 * Declares realmGet$/realmSet$ accessor pairs for a per-channel record: device serial, channel
 * number, string key, and int status and validDays.
 */
package unnamed;

public interface ChannelKeyRealmInterface {
    int realmGet$channelNo();

    String realmGet$deviceSerial();

    String realmGet$key();

    int realmGet$status();

    int realmGet$validDays();

    void realmSet$channelNo(int value);

    void realmSet$deviceSerial(String value);

    void realmSet$key(String value);

    void realmSet$status(int value);

    void realmSet$validDays(int value);
}
