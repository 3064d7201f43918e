/*
 * Declares the same three accessor pairs as DeviceIpPortRealmInterface: device serial, string IP
 * and int port.
 */
package unnamed;

public interface DeviceIpPortSerialRealmInterface {
    String realmGet$deviceSerial();

    String realmGet$ip();

    int realmGet$port();

    void realmSet$deviceSerial(String value);

    void realmSet$ip(String value);

    void realmSet$port(int value);
}
