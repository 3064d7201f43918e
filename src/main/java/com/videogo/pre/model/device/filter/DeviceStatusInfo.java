/*
 * Holds one device's status record as a Realm model keyed by deviceSerial and marked for Parceler.
 * Each field has a public getter and setter that go through a realmGet$ or realmSet$ method rather
 * than the field itself. These methods implement DeviceStatusDetailRealmInterface and, in this
 * class, simply read or assign the field. Routing through them lets a Realm proxy subclass, which
 * overrides them, serve values from the database, and the Parcelable wrapper uses them too. No
 * setter checks ranges, so values outside the documented codes are stored as given.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import unnamed.DeviceStatusDetailRealmInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
@Parcel
public class DeviceStatusInfo implements RealmModel, DeviceStatusDetailRealmInterface{

    /**
     * Primary key, so Realm allows only one stored record per deviceSerial.
     */
    @PrimaryKey
    String deviceSerial;
    int diskNum;//硬盘个数
    String diskState;//硬盘状态(0-正常，1-未格式化，2-错误).多个Group之间#分割，Group内部用|分割。1个通道可能存在多个硬盘。例如：0|0#1|0
    int globalStatus;//全局状态. 0-正常，1-布防，2-异常（暂：获取不到IP,所有通道视频遮挡、信号丢失、服务端分配流量、设备平台服务器连接异常、设备存储卡坏、无存储卡，设备接了报警输入后会影响正常启用值）
    int privacyStatus;//隐私状态。0-正常，1-隐私遮蔽
    int pirStatus;//PIR 状态。0-正常，1-触发报警
    /*
    是否加密状态, 0-不加密，1-加密
     */
    int isEncrypt;
    String encryptPwd;//加密密钥
    int upgradeAvailable;//是否可以升级 0-不能升级，1-可以升级
    /**
     * Nothing in this class ties this value to upgradeStatus. A caller must check upgradeStatus
     * itself before trusting it.
     */
    int upgradeProcess;//升级进度 0-100,仅在升级状态为升级中的时候返回
    int upgradeStatus;//升级状态 0-正常，1-升级中，2-升级失败，3-升级成功
    int alarmSoundMode;//报警声音模式
    /**
     * Because -1 means unknown, code that shows a percentage must test for it first; the setter
     * accepts any int.
     */
    int batteryStatus;//电池电量 范围（0-100）,-1为未获取到
    String superDeviceSerial;
    String superDeviceChannelNo;
    String levelPicUrl;
    /**
     * Kept as one raw string that nothing here parses, so looking up a key such as SupportAlarm is
     * left to callers.
     */
    String optionals;//optionals中有“SupportAlarm”:"2”
    /**
     * A Realm proxy subclass also runs this constructor. For such an instance the check is true
     * and the proxy gets its object context before any accessor runs, while a plain instance skips
     * the call.
     */
    public DeviceStatusInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * Reads through realmGet$deviceSerial so a managed proxy returns the stored value. Every
     * getter and setter below follows the same pattern.
     */
    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }
    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }
    public int getDiskNum() {
        return realmGet$diskNum();
    }
    public void setDiskNum(int diskNum) {
        realmSet$diskNum(diskNum);
    }
    /**
     * Returns the raw encoded string. Splitting it on # and | is left to callers, and a null or
     * empty value passes through unchanged.
     */
    public String getDiskState() {
        return realmGet$diskState();
    }
    public void setDiskState(String diskState) {
        realmSet$diskState(diskState);
    }
    /**
     * Returns the code as stored; turning it into a status meaning is up to callers.
     */
    public int getGlobalStatus() {
        return realmGet$globalStatus();
    }
    public void setGlobalStatus(int globalStatus) {
        realmSet$globalStatus(globalStatus);
    }
    public int getPrivacyStatus() {
        return realmGet$privacyStatus();
    }
    public void setPrivacyStatus(int privacyStatus) {
        realmSet$privacyStatus(privacyStatus);
    }
    public int getPirStatus() {
        return realmGet$pirStatus();
    }
    public void setPirStatus(int pirStatus) {
        realmSet$pirStatus(pirStatus);
    }
    /**
     * An int flag rather than a boolean, so callers compare it against 1.
     */
    public int getIsEncrypt() {
        return realmGet$isEncrypt();
    }
    public void setIsEncrypt(int isEncrypt) {
        realmSet$isEncrypt(isEncrypt);
    }
    /**
     * Returns the stored key string as is, which is null on a new instance until something sets
     * it.
     */
    public String getEncryptPwd() {
        return realmGet$encryptPwd();
    }
    public void setEncryptPwd(String encryptPwd) {
        realmSet$encryptPwd(encryptPwd);
    }
    public int getUpgradeAvailable() {
        return realmGet$upgradeAvailable();
    }
    public void setUpgradeAvailable(int upgradeAvailable) {
        realmSet$upgradeAvailable(upgradeAvailable);
    }
    public int getUpgradeProcess() {
        return realmGet$upgradeProcess();
    }
    public void setUpgradeProcess(int upgradeProcess) {
        realmSet$upgradeProcess(upgradeProcess);
    }
    public int getUpgradeStatus() {
        return realmGet$upgradeStatus();
    }
    public void setUpgradeStatus(int upgradeStatus) {
        realmSet$upgradeStatus(upgradeStatus);
    }
    public int getAlarmSoundMode() {
        return realmGet$alarmSoundMode();
    }
    public void setAlarmSoundMode(int alarmSoundMode) {
        realmSet$alarmSoundMode(alarmSoundMode);
    }
    public int getBatteryStatus() {
        return realmGet$batteryStatus();
    }
    public void setBatteryStatus(int batteryStatus) {
        realmSet$batteryStatus(batteryStatus);
    }
    public String getLevelPicUrl() {
        return realmGet$levelPicUrl();
    }
    public void setLevelPicUrl(String levelPicUrl) {
        realmSet$levelPicUrl(levelPicUrl);
    }
    public String getSuperDeviceSerial() {
        return realmGet$superDeviceSerial();
    }
    public void setSuperDeviceSerial(String superDeviceSerial) {
        realmSet$superDeviceSerial(superDeviceSerial);
    }
    public String getSuperDeviceChannelNo() {
        return realmGet$superDeviceChannelNo();
    }
    public void setSuperDeviceChannelNo(String superDeviceChannelNo) {
        realmSet$superDeviceChannelNo(superDeviceChannelNo);
    }
    public String getOptionals() {
        return realmGet$optionals();
    }
    public void setOptionals(String optionals) {
        realmSet$optionals(optionals);
    }
    /**
     * Plain field read. A Realm proxy overrides this and each other realmGet$ and realmSet$
     * method, so these bodies act only on unmanaged instances.
     */
    @Override
    public int realmGet$alarmSoundMode() {
        return alarmSoundMode;
    }
    @Override
    public int realmGet$batteryStatus() {
        return batteryStatus;
    }
    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }
    @Override
    public int realmGet$diskNum() {
        return diskNum;
    }
    @Override
    public String realmGet$diskState() {
        return diskState;
    }
    @Override
    public String realmGet$encryptPwd() {
        return encryptPwd;
    }
    @Override
    public int realmGet$globalStatus() {
        return globalStatus;
    }
    @Override
    public int realmGet$isEncrypt() {
        return isEncrypt;
    }
    @Override
    public String realmGet$levelPicUrl() {
        return levelPicUrl;
    }
    @Override
    public String realmGet$optionals() {
        return optionals;
    }
    @Override
    public int realmGet$pirStatus() {
        return pirStatus;
    }
    @Override
    public int realmGet$privacyStatus() {
        return privacyStatus;
    }
    @Override
    public String realmGet$superDeviceChannelNo() {
        return superDeviceChannelNo;
    }
    @Override
    public String realmGet$superDeviceSerial() {
        return superDeviceSerial;
    }
    @Override
    public int realmGet$upgradeAvailable() {
        return upgradeAvailable;
    }
    @Override
    public int realmGet$upgradeProcess() {
        return upgradeProcess;
    }
    @Override
    public int realmGet$upgradeStatus() {
        return upgradeStatus;
    }
    /**
     * Plain assignment with no validation. The Parcelable wrapper calls these setters directly
     * when it rebuilds an object.
     */
    @Override
    public void realmSet$alarmSoundMode(int alarmSoundMode) {
        this.alarmSoundMode = alarmSoundMode;
    }
    @Override
    public void realmSet$batteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }
    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
    @Override
    public void realmSet$diskNum(int diskNum) {
        this.diskNum = diskNum;
    }
    @Override
    public void realmSet$diskState(String diskState) {
        this.diskState = diskState;
    }
    @Override
    public void realmSet$encryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }
    @Override
    public void realmSet$globalStatus(int globalStatus) {
        this.globalStatus = globalStatus;
    }
    @Override
    public void realmSet$isEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }
    @Override
    public void realmSet$levelPicUrl(String levelPicUrl) {
        this.levelPicUrl = levelPicUrl;
    }
    @Override
    public void realmSet$optionals(String optionals) {
        this.optionals = optionals;
    }
    @Override
    public void realmSet$pirStatus(int pirStatus) {
        this.pirStatus = pirStatus;
    }
    @Override
    public void realmSet$privacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }
    @Override
    public void realmSet$superDeviceChannelNo(String superDeviceChannelNo) {
        this.superDeviceChannelNo = superDeviceChannelNo;
    }
    @Override
    public void realmSet$superDeviceSerial(String superDeviceSerial) {
        this.superDeviceSerial = superDeviceSerial;
    }
    @Override
    public void realmSet$upgradeAvailable(int upgradeAvailable) {
        this.upgradeAvailable = upgradeAvailable;
    }
    @Override
    public void realmSet$upgradeProcess(int upgradeProcess) {
        this.upgradeProcess = upgradeProcess;
    }
    @Override
    public void realmSet$upgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
