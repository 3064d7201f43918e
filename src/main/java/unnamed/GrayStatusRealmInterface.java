/*
 * Declares realmGet$/realmSet$ accessor pairs for an int grayType, a string switchStatus and a
 * string desc.
 */
package unnamed;

public interface GrayStatusRealmInterface {
    String realmGet$desc();

    int realmGet$grayType();

    String realmGet$switchStatus();

    void realmSet$desc(String value);

    void realmSet$grayType(int value);

    void realmSet$switchStatus(String value);
}
