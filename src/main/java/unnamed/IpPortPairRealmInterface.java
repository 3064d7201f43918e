package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for a string IP and an int port.
 */
public interface IpPortPairRealmInterface {
    String realmGet$ip();

    int realmGet$port();

    void realmSet$ip(String value);

    void realmSet$port(int value);
}
