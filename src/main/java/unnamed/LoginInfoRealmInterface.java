package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for login fields: an int loginmode and the strings
 * logintc, sessionid, rfSessionId, userCode and userId.
 */
public interface LoginInfoRealmInterface {
    int realmGet$loginmode();

    String realmGet$logintc();

    String realmGet$rfSessionId();

    String realmGet$sessionid();

    String realmGet$userCode();

    String realmGet$userId();

    void realmSet$loginmode(int value);

    void realmSet$logintc(String value);

    void realmSet$rfSessionId(String value);

    void realmSet$sessionid(String value);

    void realmSet$userCode(String value);

    void realmSet$userId(String value);
}
