/*
 * Stores a device's descriptive and status data as a Realm record keyed by serial, with two
 * capability strings that are parsed on demand into helper objects. getDeviceSupport and
 * getDeviceCapability each build their object once from the stored string and keep it in a
 * transient field. getP2PVersion reads two flags from the capability object to pick version 3 or
 * 2. Persisted fields go through realmGet$ and realmSet$, while the transient parsed objects and
 * stream info live only on the Java object.
 */
package com.videogo.pre.model.device;

import com.google.gson.annotations.Expose;
import com.videogo.pre.model.device.ability.DeviceLongSupport;
import com.videogo.pre.model.device.ability.DeviceSupport;
import com.videogo.pre.model.device.ability.EZDeviceCapability;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import unnamed.DeviceDetailRealmInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class DeviceInfo implements RealmModel, DeviceDetailRealmInterface {

    @PrimaryKey
    String deviceSerial;        // 设备序列号

    String name;                    // 名字
    String fullSerial;             // 完整序列号
    String devicePicPrefix;
    String version;                //版本号
    String supportExt;             //设备扩展能力
    String ezDeviceCapability;    //设备能力集
    int status;                //在线状态
    String userDeviceCreateTime;   //添加时间

    String casIp;            //设备casIp
    int casPort;             //设备Port

    String deviceType;           //设备类型
    String customType;           //定制类型
    String deviceCategory;       //设备分类

    int channelNumber;           //通道数

    String offlineTime;           //掉线时间
    int offlineNotify; // 掉线通知

    /**
     * transient keeps these out of Realm storage and out of Gson's default serialization; they
     * hold parsed forms of supportExt and ezDeviceCapability and start null.
     */
    transient EZDeviceCapability deviceCapability;

    transient DeviceSupport deviceSupport;

    @Expose(serialize = false, deserialize = false)
    boolean delete;
    /**
     * Also transient, so it is not persisted with the record; it stays null until
     * setEzStreamDeviceInfo assigns it.
     */
    transient EZStreamDeviceInfo ezStreamDeviceInfo;

    /**
     * The instanceof check holds only for a Realm proxy subclass, which gets its object context
     * injected here; a plain instance starts with default field values.
     */
    public DeviceInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Like the other persisted getters and setters, these use realmGet$ and realmSet$ so that a
     * Realm proxy subclass is read and written through its managed data.
     */
    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getFullSerial() {
        return realmGet$fullSerial();
    }

    public void setFullSerial(String fullSerial) {
        realmSet$fullSerial(fullSerial);
    }

    public String getDevicePicPrefix() {
        return realmGet$devicePicPrefix();
    }

    public void setDevicePicPrefix(String devicePicPrefix) {
        realmSet$devicePicPrefix(devicePicPrefix);
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    public String getSupportExt() {
        return realmGet$supportExt();
    }

    public void setSupportExt(String supportExt) {
        realmSet$supportExt(supportExt);
    }

    public String getEzDeviceCapability() {
        return realmGet$ezDeviceCapability();
    }

    public void setEzDeviceCapability(String ezDeviceCapability) {
        realmSet$ezDeviceCapability(ezDeviceCapability);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public String getUserDeviceCreateTime() {
        return realmGet$userDeviceCreateTime();
    }

    public void setUserDeviceCreateTime(String userDeviceCreateTime) {
        realmSet$userDeviceCreateTime(userDeviceCreateTime);
    }

    public String getCasIp() {
        return realmGet$casIp();
    }

    public void setCasIp(String casIp) {
        realmSet$casIp(casIp);
    }

    public int getCasPort() {
        return realmGet$casPort();
    }

    public void setCasPort(int casPort) {
        realmSet$casPort(casPort);
    }

    public String getDeviceType() {
        return realmGet$deviceType();
    }

    public void setDeviceType(String deviceType) {
        realmSet$deviceType(deviceType);
    }

    public String getCustomType() {
        return realmGet$customType();
    }

    public void setCustomType(String customType) {
        realmSet$customType(customType);
    }

    public String getDeviceCategory() {
        return realmGet$deviceCategory();
    }

    public void setDeviceCategory(String category) {
        realmSet$deviceCategory(category);
    }

    public int getChannelNumber() {
        return realmGet$channelNumber();
    }

    public void setChannelNumber(int channelNumber) {
        realmSet$channelNumber(channelNumber);
    }

    public String getOfflineTime() {
        return realmGet$offlineTime();
    }

    public void setOfflineTime(String offlineTime) {
        realmSet$offlineTime(offlineTime);
    }

    public int getOfflineNotify() {
        return realmGet$offlineNotify();
    }

    public void setOfflineNotify(int offlineNotify) {
        realmSet$offlineNotify(offlineNotify);
    }

    public boolean isDelete() {
        return realmGet$delete();
    }

    public void setDelete(boolean delete) {
        realmSet$delete(delete);
    }

    /**
     * Reads the transient field directly, not through a realm accessor, because Realm does not
     * store it.
     */
    public EZStreamDeviceInfo getEzStreamDeviceInfo() {
        return ezStreamDeviceInfo;
    }

    public void setEzStreamDeviceInfo(EZStreamDeviceInfo ezStreamDeviceInfo) {
        this.ezStreamDeviceInfo = ezStreamDeviceInfo;
    }

    /**
     * Replaces the cached object; passing null makes the next getDeviceSupport rebuild it from the
     * current supportExt.
     */
    public void setDeviceSupport(DeviceSupport support) {
        this.deviceSupport = support;
    }

    /**
     * Replaces the cached capability object, so getP2PVersion reads its flags instead of the
     * stored string.
     */
    public void setDeviceCapability(EZDeviceCapability deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    /**
     * Builds the support object from supportExt on first use and returns the same object
     * afterwards. Because the result is cached, a later setSupportExt does not change what this
     * returns until setDeviceSupport(null) clears the cache.
     */
    public DeviceSupport getDeviceSupport() {
        if (deviceSupport == null) {
            deviceSupport = new DeviceLongSupport(realmGet$supportExt());
        }
        return deviceSupport;
    }

    /**
     * Same lazy pattern as getDeviceSupport, parsing ezDeviceCapability; setEzDeviceCapability
     * alone does not refresh the cached object, while setDeviceCapability(null) does.
     */
    public EZDeviceCapability getDeviceCapability() {
        if (deviceCapability == null) {
            deviceCapability = new EZDeviceCapability(realmGet$ezDeviceCapability());
        }
        return deviceCapability;
    }

    /**
     * Returns 3 when the capability's V3 or V3Sec flag equals 1, otherwise 2. For example, V3 = 0
     * and V3Sec = 1 gives 3, while both 0, or a value such as 2, gives 2. The first call may
     * trigger parsing through getDeviceCapability.
     */
    public int getP2PVersion() {
        if (getDeviceCapability().getV3() == 1 || getDeviceCapability().getV3Sec() == 1) {
            return 3;
        }
        return 2;
    }

    /**
     * Field accessors for the Realm interface; on a plain instance they read the fields directly.
     * There is no accessor pair for the three transient fields, which Realm does not store.
     */
    @Override
    public String realmGet$casIp() {
        return this.casIp;
    }

    @Override
    public int realmGet$casPort() {
        return casPort;
    }

    @Override
    public int realmGet$channelNumber() {
        return this.channelNumber;
    }

    @Override
    public String realmGet$customType() {
        return customType;
    }

    @Override
    public boolean realmGet$delete() {
        return delete;
    }

    @Override
    public String realmGet$deviceCategory() {
        return this.deviceCategory;
    }

    @Override
    public String realmGet$devicePicPrefix() {
        return this.devicePicPrefix;
    }

    @Override
    public String realmGet$deviceSerial() {
        return this.deviceSerial;
    }

    @Override
    public String realmGet$deviceType() {
        return this.deviceType;
    }

    @Override
    public String realmGet$ezDeviceCapability() {
        return this.ezDeviceCapability;
    }

    @Override
    public String realmGet$fullSerial() {
        return this.fullSerial;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public int realmGet$offlineNotify() {
        return this.offlineNotify;
    }

    @Override
    public String realmGet$offlineTime() {
        return this.offlineTime;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public String realmGet$supportExt() {
        return this.supportExt;
    }

    @Override
    public String realmGet$userDeviceCreateTime() {
        return this.userDeviceCreateTime;
    }

    @Override
    public String realmGet$version() {
        return this.version;
    }

    /**
     * Setters only assign the field; changing supportExt or ezDeviceCapability leaves any object
     * already cached from the old string untouched.
     */
    @Override
    public void realmSet$casIp(String value) {
        this.casIp = value;
    }

    @Override
    public void realmSet$casPort(int value) {
        this.casPort = value;
    }

    @Override
    public void realmSet$channelNumber(int value) {
        this.channelNumber = value;
    }

    @Override
    public void realmSet$customType(String value) {
        this.customType = value;
    }

    @Override
    public void realmSet$delete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public void realmSet$deviceCategory(String category) {
        this.deviceCategory = category;
    }

    @Override
    public void realmSet$devicePicPrefix(String value) {
        this.devicePicPrefix = value;
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        this.deviceSerial = value;
    }

    @Override
    public void realmSet$deviceType(String value) {
        this.deviceType = value;
    }

    @Override
    public void realmSet$ezDeviceCapability(String value) {
        this.ezDeviceCapability = value;
    }

    @Override
    public void realmSet$fullSerial(String value) {
        this.fullSerial = value;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public void realmSet$offlineNotify(int value) {
        this.offlineNotify = value;
    }

    @Override
    public void realmSet$offlineTime(String value) {
        this.offlineTime = value;
    }

    @Override
    public void realmSet$status(int value) {
        this.status = value;
    }

    @Override
    public void realmSet$supportExt(String value) {
        this.supportExt = value;
    }

    @Override
    public void realmSet$userDeviceCreateTime(String value) {
        this.userDeviceCreateTime = value;
    }

    @Override
    public void realmSet$version(String value) {
        this.version = value;
    }

}
