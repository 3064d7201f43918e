package unnamed;

/**
 * Declares accessor pairs for a long time and a string token.
 */
public interface TimeTokenRealmInterface {
    long realmGet$time();

    String realmGet$token();

    void realmSet$time(long value);

    void realmSet$token(String value);
}
