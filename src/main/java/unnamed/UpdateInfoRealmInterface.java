package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for an update's downloadUrl, fileMd5 and version
 * strings and an int updateType.
 */
public interface UpdateInfoRealmInterface {
    String realmGet$downloadUrl();

    String realmGet$fileMd5();

    int realmGet$updateType();

    String realmGet$version();

    void realmSet$downloadUrl(String value);

    void realmSet$fileMd5(String value);

    void realmSet$updateType(int value);

    void realmSet$version(String value);
}
