/*
 * Declares realmGet$/realmSet$ accessor pairs for a per-channel record: device serial, int channel
 * number, int type, string key and boolean enable.
 */
package unnamed;

public interface ChannelEnableRealmInterface {
    int realmGet$channelNo();

    String realmGet$deviceSerial();

    boolean realmGet$enable();

    String realmGet$key();

    int realmGet$type();

    void realmSet$channelNo(int value);

    void realmSet$deviceSerial(String value);

    void realmSet$enable(boolean value);

    void realmSet$key(String value);

    void realmSet$type(int value);
}
