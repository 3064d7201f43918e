package unnamed;

/**
 * Declares the same IP and port accessor pairs as IpPortPairRealmInterface.
 */
public interface IpPortRealmInterface {
    String realmGet$ip();

    int realmGet$port();

    void realmSet$ip(String value);

    void realmSet$port(int value);
}
