package unnamed;

/**
 * Declares accessor pairs for int streamType and int videoLevel values.
 */
public interface StreamTypeRealmInterface {
    int realmGet$streamType();

    int realmGet$videoLevel();

    void realmSet$streamType(int value);

    void realmSet$videoLevel(int value);
}
