/*
 * Declares realmGet$/realmSet$ accessor pairs for a device serial and two int enable flags.
 */
package unnamed;

public interface AlarmSettingRealmInterface {
    int realmGet$alarmEnable();

    int realmGet$callingEnable();

    String realmGet$deviceSerial();

    void realmSet$alarmEnable(int value);

    void realmSet$callingEnable(int value);

    void realmSet$deviceSerial(String value);
}
