package unnamed;

/**
 * Declares realmGet$/realmSet$ accessor pairs for a device serial's status detail. Most values are
 * ints: alarm sound mode, battery, disk count, global, PIR, privacy, encryption flag and three
 * upgrade values. The String values are diskState, encryptPwd, levelPicUrl, optionals and the
 * super-device serial and channel.
 */
public interface DeviceStatusDetailRealmInterface {
    int realmGet$alarmSoundMode();

    int realmGet$batteryStatus();

    String realmGet$deviceSerial();

    int realmGet$diskNum();

    String realmGet$diskState();

    String realmGet$encryptPwd();

    int realmGet$globalStatus();

    int realmGet$isEncrypt();

    String realmGet$levelPicUrl();

    String realmGet$optionals();

    int realmGet$pirStatus();

    int realmGet$privacyStatus();

    /**
     * superDeviceChannelNo is a String, unlike the int channel numbers elsewhere in this package,
     * so comparisons need a conversion.
     */
    String realmGet$superDeviceChannelNo();

    String realmGet$superDeviceSerial();

    /**
     * The three upgrade values are separate ints, so keeping them consistent is up to callers.
     */
    int realmGet$upgradeAvailable();

    int realmGet$upgradeProcess();

    int realmGet$upgradeStatus();

    void realmSet$alarmSoundMode(int value);

    void realmSet$batteryStatus(int value);

    void realmSet$deviceSerial(String value);

    void realmSet$diskNum(int value);

    void realmSet$diskState(String value);

    void realmSet$encryptPwd(String value);

    void realmSet$globalStatus(int value);

    void realmSet$isEncrypt(int value);

    void realmSet$levelPicUrl(String value);

    void realmSet$optionals(String value);

    void realmSet$pirStatus(int value);

    void realmSet$privacyStatus(int value);

    void realmSet$superDeviceChannelNo(String value);

    void realmSet$superDeviceSerial(String value);

    void realmSet$upgradeAvailable(int value);

    void realmSet$upgradeProcess(int value);

    void realmSet$upgradeStatus(int value);
}
