package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for an area's server settings. pms, push and two
 * stun servers each have a string address and an int port, alongside dclogUrl and devicePicDomain
 * strings.
 */
public interface ServerConfigRealmInterface {
    String realmGet$area();

    String realmGet$dclogUrl();

    String realmGet$devicePicDomain();

    String realmGet$pmsAddr();

    int realmGet$pmsPort();

    String realmGet$pushAddr();

    /**
     * Push pairs its address with pushHttpsPort, while pms and both stun servers use plain port
     * fields.
     */
    int realmGet$pushHttpsPort();

    String realmGet$stun1Addr();

    int realmGet$stun1Port();

    String realmGet$stun2Addr();

    int realmGet$stun2Port();

    void realmSet$area(String value);

    void realmSet$dclogUrl(String value);

    void realmSet$devicePicDomain(String value);

    void realmSet$pmsAddr(String value);

    void realmSet$pmsPort(int value);

    void realmSet$pushAddr(String value);

    void realmSet$pushHttpsPort(int value);

    void realmSet$stun1Addr(String value);

    void realmSet$stun1Port(int value);

    void realmSet$stun2Addr(String value);

    void realmSet$stun2Port(int value);
}
