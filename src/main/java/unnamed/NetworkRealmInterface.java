package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for string domain, ip, key and network fields plus a
 * long updateTime.
 */
public interface NetworkRealmInterface {
    String realmGet$domain();

    String realmGet$ip();

    String realmGet$key();

    String realmGet$network();

    long realmGet$updateTime();

    void realmSet$domain(String value);

    void realmSet$ip(String value);

    void realmSet$key(String value);

    void realmSet$network(String value);

    void realmSet$updateTime(long value);
}
