package unnamed;

/**
 * Declares accessor pairs for an int natType and a string networkId.
 */
public interface NatTypeRealmInterface {
    int realmGet$natType();

    String realmGet$networkId();

    void realmSet$natType(int value);

    void realmSet$networkId(String value);
}
