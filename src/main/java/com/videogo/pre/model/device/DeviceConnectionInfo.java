/*
 * Holds one device's connection addresses, ports, capability strings and P2P key data as a Realm
 * record keyed by device serial, and converts between that record and DeviceInfoEx. The
 * DeviceInfoEx constructor copies values into the record, while getDeviceInfoEx goes the other
 * way. getDeviceInfoEx builds a DeviceInfoEx once per serial and keeps it in a static map shared
 * by all instances. Every accessor goes through a realmGet$ or realmSet$ method, which on a plain
 * instance just touches the field. Map entries stay until clearCache empties the map, so record
 * changes made after the first lookup for a serial are not seen by later lookups for it.
 */
package com.videogo.pre.model.device;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import unnamed.DeviceInfoRealmInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class DeviceConnectionInfo implements RealmModel, DeviceInfoRealmInterface {
    /**
     * Primary key: it is both the Realm identity of the record and the key under which the shared
     * DeviceInfoEx map stores this device's object.
     */
    @PrimaryKey
    String deviceSerial;             // 设备序列号
    String model;                    // 设备型号
    String type;                     // 设备类型
    int supportChannelNum;           // 支持通道数
    boolean shared;                  // 是否分享设备
    String localIp;                  // 局域网IP
    String deviceIp;                 // 外网IP
    String vtmIp;                    // VTMIP地址

    int localCmdPort;                // 局域网Cmd
    int cmdPort;                     // 外网的Cmd

    int devicePort;                  // 设备端口
    int localStreamPort;             // 局域网流端口
    String vtmDomain;                // VTM域名，用于VTM连接；
    int vtmPort;                     // 端口

    String casIp;                    // CAS接入机IP
    int casPort;                     // 平台端口

    /**
     * Both capability strings are kept as raw text; getDeviceInfoEx and the DeviceInfoEx
     * constructor pass them across unchanged, without parsing.
     */
    String supportExt;
    String ezDeviceCapability;
    int p2pKeyVersion;
    String p2pLinkKey;
    /**
     * Copied into DeviceInfoEx by getDeviceInfoEx but not filled by the DeviceInfoEx constructor,
     * so a record built that way holds null here until setEzStreamDeviceInfo is called.
     */
    EZStreamDeviceInfo ezStreamDeviceInfo;
    /**
     * Not copied in either direction between this record and DeviceInfoEx; only isDelete,
     * setDelete and the realm accessors read or write it.
     */
    boolean delete;

    //平台属性cache
    private static Map<String, DeviceInfoEx> mDeviceInfoExMap =
            Collections.synchronizedMap(new HashMap<String, DeviceInfoEx>());

    /**
     * Returns the shared DeviceInfoEx for this serial, or null when there is no serial. On a cache
     * miss it builds a new object from the current field values, then rechecks the map under the
     * map's own lock and keeps whichever object was stored first, so every caller for one serial
     * gets the same instance. A hit returns the stored object as is, even if this record's fields
     * have changed since it was built.
     */
    public synchronized DeviceInfoEx getDeviceInfoEx() {
        // TextUtils.isEmpty treats both null and "" as empty, so a record without a serial never
        // enters the map.
        if (TextUtils.isEmpty(realmGet$deviceSerial())) {
            return null;
        }
        // The lock is on this instance, while the map is static, so the map carries its own
        // lock for access from different DeviceConnectionInfo objects.
        DeviceInfoEx deviceInfoEx = mDeviceInfoExMap.get(realmGet$deviceSerial());
        if (deviceInfoEx == null) {
            deviceInfoEx = new DeviceInfoEx();
            deviceInfoEx.setDeviceSerial(realmGet$deviceSerial());
            deviceInfoEx.setModel(realmGet$model());
            deviceInfoEx.type = realmGet$type();
            // The status is set to 1 rather than read from this record, which has no status field
            // of its own.
            deviceInfoEx.setStatus(1);
            deviceInfoEx.supportChannelNum = realmGet$supportChannelNum();
            //设备连接信息
            deviceInfoEx.setCasIp(realmGet$casIp());
            deviceInfoEx.setCasPort(realmGet$casPort());
            deviceInfoEx.setDeviceIp(realmGet$deviceIp());
            deviceInfoEx.setDevicePort(realmGet$devicePort());
            deviceInfoEx.setLocalIp(realmGet$localIp());
            deviceInfoEx.setLocalStreamPort(realmGet$localStreamPort());
            deviceInfoEx.setCmdPort(realmGet$cmdPort());
            deviceInfoEx.setLocalCmdPort(realmGet$localCmdPort());
            deviceInfoEx.vtmIp = realmGet$vtmIp();
            deviceInfoEx.vtmDomain = realmGet$vtmDomain();
            deviceInfoEx.vtmPort = realmGet$vtmPort();
            //设备支持列表
            deviceInfoEx.setSupportExt(realmGet$supportExt());
            deviceInfoEx.setEzDeviceCapability(realmGet$ezDeviceCapability());
            deviceInfoEx.p2pKeyVersion = realmGet$p2pKeyVersion();
            deviceInfoEx.p2pLinkKey = realmGet$p2pLinkKey();
            //ezStream
            deviceInfoEx.ezStreamDeviceInfo = realmGet$ezStreamDeviceInfo();
            deviceInfoEx.setShared(realmGet$shared());

            // Two threads can miss at the same time for one serial; this second check keeps the
            // first stored object. For example, if threads A and B both build objects and A enters
            // the block first, A stores its object and B drops its own and returns A's.
            synchronized (mDeviceInfoExMap) {
                DeviceInfoEx cached = mDeviceInfoExMap.get(realmGet$deviceSerial());
                if (cached == null) {
                    mDeviceInfoExMap.put(realmGet$deviceSerial(), deviceInfoEx);
                } else {
                    deviceInfoEx = cached;
                }
            }
        }
        return deviceInfoEx;
    }

    /**
     * The instanceof check is true only when this object is a Realm proxy subclass, which gets its
     * object context injected before any field access; for a plain instance nothing happens and
     * all fields keep Java defaults.
     */
    public DeviceConnectionInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Copies serial, model, type, channel count, VTM, local, device and CAS addresses and ports,
     * both capability strings, P2P key data and the shared flag out of deviceInfoEx, which must
     * not be null since every line dereferences it. The static map is not touched, so a
     * DeviceInfoEx already cached for the same serial stays as it was.
     */
    public DeviceConnectionInfo(DeviceInfoEx deviceInfoEx) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$deviceSerial(deviceInfoEx.getDeviceSerial());
        realmSet$model(deviceInfoEx.getModel());
        realmSet$type(deviceInfoEx.getType());
        realmSet$supportChannelNum(deviceInfoEx.getSupportChannelNum());

        realmSet$vtmIp(deviceInfoEx.vtmIp);
        realmSet$vtmDomain(deviceInfoEx.vtmDomain);
        realmSet$vtmPort(deviceInfoEx.vtmPort);

        realmSet$localIp(deviceInfoEx.getLocalIp());
        realmSet$localStreamPort(deviceInfoEx.getLocalStreamPort());
        realmSet$localCmdPort(deviceInfoEx.getLocalCmdPort());

        realmSet$deviceIp(deviceInfoEx.getDeviceIp());
        realmSet$devicePort(deviceInfoEx.getDevicePort());
        realmSet$cmdPort(deviceInfoEx.getCmdPort());

        realmSet$casIp(deviceInfoEx.getCasIp());
        realmSet$casPort(deviceInfoEx.getCasPort());

        realmSet$supportExt(deviceInfoEx.getSupportExt());
        realmSet$ezDeviceCapability(deviceInfoEx.ezDeviceCapability);
        realmSet$p2pKeyVersion(deviceInfoEx.p2pKeyVersion);
        realmSet$p2pLinkKey(deviceInfoEx.p2pLinkKey);

        realmSet$shared(deviceInfoEx.isShared());
    }

    /**
     * Getters and setters below delegate to realmGet$ and realmSet$ rather than reading fields, so
     * a Realm proxy subclass that overrides those accessors is read and written through its
     * managed data.
     */
    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public String getModel() {
        return realmGet$model();
    }

    public void setModel(String model) {
        realmSet$model(model);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public int getSupportChannelNum() {
        return realmGet$supportChannelNum();
    }

    public void setSupportChannelNum(int supportChannelNum) {
        realmSet$supportChannelNum(supportChannelNum);
    }

    public String getVtmIp() {
        return realmGet$vtmIp();
    }

    public void setVtmIp(String vtmIp) {
        realmSet$vtmIp(vtmIp);
    }

    public int getVtmPort() {
        return realmGet$vtmPort();
    }

    public void setVtmPort(int vtmPort) {
        realmSet$vtmPort(vtmPort);
    }

    public String getVtmDomain() {
        return realmGet$vtmDomain();
    }

    public void setVtmDomain(String vtmDomain) {
        realmSet$vtmDomain(vtmDomain);
    }

    public String getLocalIp() {
        return realmGet$localIp();
    }

    public void setLocalIp(String localIp) {
        realmSet$localIp(localIp);
    }

    public String getDeviceIp() {
        return realmGet$deviceIp();
    }

    public void setDeviceIp(String deviceIp) {
        realmSet$deviceIp(deviceIp);
    }

    public int getDevicePort() {
        return realmGet$devicePort();
    }

    public void setDevicePort(int devicePort) {
        realmSet$devicePort(devicePort);
    }

    public int getLocalStreamPort() {
        return realmGet$localStreamPort();
    }

    public void setLocalStreamPort(int localStreamPort) {
        realmSet$localStreamPort(localStreamPort);
    }

    public int getCmdPort() {
        return realmGet$cmdPort();
    }

    public void setCmdPort(int cmdPort) {
        realmSet$cmdPort(cmdPort);
    }

    public int getLocalCmdPort() {
        return realmGet$localCmdPort();
    }

    public void setLocalCmdPort(int localCmdPort) {
        realmSet$localCmdPort(localCmdPort);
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

    public int getP2pKeyVersion() {
        return realmGet$p2pKeyVersion();
    }

    public void setP2pKeyVersion(int p2pKeyVersion) {
        realmSet$p2pKeyVersion(p2pKeyVersion);
    }

    public String getP2pLinkKey() {
        return realmGet$p2pLinkKey();
    }

    public void setP2pLinkKey(String p2pLinkKey) {
        realmSet$p2pLinkKey(p2pLinkKey);
    }

    public boolean isShared() {
        return realmGet$shared();
    }

    public void setShared(boolean shared) {
        realmSet$shared(shared);
    }

    public boolean isDelete() { return realmGet$delete(); }

    public void setDelete(boolean delete) { realmSet$delete(delete);}

    public EZStreamDeviceInfo getEzStreamDeviceInfo() {
        return realmGet$ezStreamDeviceInfo();
    }

    public void setEzStreamDeviceInfo(EZStreamDeviceInfo ezStreamDeviceInfo) {
        realmSet$ezStreamDeviceInfo(ezStreamDeviceInfo);
    }

    /**
     * Empties the map for all serials at once; the next getDeviceInfoEx call for each serial
     * rebuilds its object from that record's current fields. Objects already handed out stay with
     * their holders but are no longer shared with new lookups.
     */
    public static void clearCache() {
        mDeviceInfoExMap.clear();
    }

    /**
     * Field accessors for the Realm interface; on an instance that is not a proxy they simply
     * return the field.
     */
    @Override
    public String realmGet$casIp() {
        return this.casIp;
    }

    @Override
    public int realmGet$casPort() {
        return this.casPort;
    }

    @Override
    public int realmGet$cmdPort() {
        return this.cmdPort;
    }

    @Override
    public boolean realmGet$delete() {
        return this.delete;
    }

    @Override
    public String realmGet$deviceIp() {
        return this.deviceIp;
    }

    @Override
    public int realmGet$devicePort() {
        return this.devicePort;
    }

    @Override
    public String realmGet$deviceSerial() {
        return this.deviceSerial;
    }

    @Override
    public String realmGet$ezDeviceCapability() {
        return this.ezDeviceCapability;
    }

    @Override
    public EZStreamDeviceInfo realmGet$ezStreamDeviceInfo() {
        return this.ezStreamDeviceInfo;
    }

    @Override
    public int realmGet$localCmdPort() {
        return this.localCmdPort;
    }

    @Override
    public String realmGet$localIp() {
        return this.localIp;
    }

    @Override
    public int realmGet$localStreamPort() {
        return this.localStreamPort;
    }

    @Override
    public String realmGet$model() {
        return this.model;
    }

    @Override
    public int realmGet$p2pKeyVersion() {
        return this.p2pKeyVersion;
    }

    @Override
    public String realmGet$p2pLinkKey() {
        return this.p2pLinkKey;
    }

    @Override
    public boolean realmGet$shared() {
        return this.shared;
    }

    @Override
    public int realmGet$supportChannelNum() {
        return this.supportChannelNum;
    }

    @Override
    public String realmGet$supportExt() {
        return this.supportExt;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public String realmGet$vtmDomain() {
        return this.vtmDomain;
    }

    @Override
    public String realmGet$vtmIp() {
        return this.vtmIp;
    }

    @Override
    public int realmGet$vtmPort() {
        return this.vtmPort;
    }

    /**
     * Setters only assign the field; they neither update nor remove the DeviceInfoEx already
     * cached for this serial.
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
    public void realmSet$cmdPort(int value) {
        this.cmdPort = value;
    }

    @Override
    public void realmSet$delete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public void realmSet$deviceIp(String value) {
        this.deviceIp = value;
    }

    @Override
    public void realmSet$devicePort(int value) {
        this.devicePort = value;
    }

    /**
     * Changing the serial here leaves the map entry stored under the old serial in place, and the
     * next getDeviceInfoEx call looks up the new serial.
     */
    @Override
    public void realmSet$deviceSerial(String value) {
        this.deviceSerial = value;
    }

    @Override
    public void realmSet$ezDeviceCapability(String value) {
        this.ezDeviceCapability = value;
    }

    @Override
    public void realmSet$ezStreamDeviceInfo(EZStreamDeviceInfo value) {
        this.ezStreamDeviceInfo = value;
    }

    @Override
    public void realmSet$localCmdPort(int value) {
        this.localCmdPort = value;
    }

    @Override
    public void realmSet$localIp(String localIp) {
        this.localIp = localIp;
    }

    @Override
    public void realmSet$localStreamPort(int value) {
        this.localStreamPort = value;
    }

    @Override
    public void realmSet$model(String value) {
        this.model = value;
    }

    @Override
    public void realmSet$p2pKeyVersion(int value) {
        this.p2pKeyVersion = value;
    }

    @Override
    public void realmSet$p2pLinkKey(String value) {
        this.p2pLinkKey = value;
    }

    @Override
    public void realmSet$shared(boolean value) {
        this.shared = value;
    }

    @Override
    public void realmSet$supportChannelNum(int value) {
        this.supportChannelNum = value;
    }

    @Override
    public void realmSet$supportExt(String value) {
        this.supportExt = value;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public void realmSet$vtmDomain(String value) {
        this.vtmDomain = value;
    }

    @Override
    public void realmSet$vtmIp(String value) {
        this.vtmIp = value;
    }

    @Override
    public void realmSet$vtmPort(int value) {
        this.vtmPort = value;
    }
}
