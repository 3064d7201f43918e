package unnamed;

/**
 * Declares accessor pairs for a device serial and an int unnormalStatus.
 */
public interface UnnormalStatusRealmInterface {
    String realmGet$deviceSerial();

    int realmGet$unnormalStatus();

    void realmSet$deviceSerial(String value);

    void realmSet$unnormalStatus(int value);
}
