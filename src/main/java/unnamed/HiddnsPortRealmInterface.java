/*
 * Declares realmGet$/realmSet$ accessor pairs for a device serial, a domain and an int
 * upnpMappingMode. It also holds six int ports: cmd and HTTP ports in plain, local and mapping
 * variants.
 */
package unnamed;

public interface HiddnsPortRealmInterface {
    String realmGet$deviceSerial();

    String realmGet$domain();

    int realmGet$hiddnsCmdPort();

    int realmGet$hiddnsHttpPort();

    int realmGet$localHiddnsCmdPort();

    int realmGet$localHiddnsHttpPort();

    /**
     * The mapping ports are stored apart from the local ones, so both values persist side by side.
     */
    int realmGet$mappingHiddnsCmdPort();

    int realmGet$mappingHiddnsHttpPort();

    int realmGet$upnpMappingMode();

    void realmSet$deviceSerial(String value);

    void realmSet$domain(String value);

    void realmSet$hiddnsCmdPort(int value);

    void realmSet$hiddnsHttpPort(int value);

    void realmSet$localHiddnsCmdPort(int value);

    void realmSet$localHiddnsHttpPort(int value);

    void realmSet$mappingHiddnsCmdPort(int value);

    void realmSet$mappingHiddnsHttpPort(int value);

    void realmSet$upnpMappingMode(int value);
}
