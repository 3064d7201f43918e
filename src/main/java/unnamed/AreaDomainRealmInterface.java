/*
 * Declares realmGet$/realmSet$ accessor pairs for an area record: int area id, area name, and API
 * and web domains.
 */
package unnamed;

public interface AreaDomainRealmInterface {
    String realmGet$apiDomain();

    int realmGet$areaId();

    String realmGet$areaName();

    String realmGet$webDomain();

    void realmSet$apiDomain(String value);

    void realmSet$areaId(int value);

    void realmSet$areaName(String value);

    void realmSet$webDomain(String value);
}
