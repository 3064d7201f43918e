/*
 * Holds connection details for one device as a Realm model keyed by deviceSerial, which Parceler
 * can also copy through DeviceConnectionInfo1$$Parcelable. It has four string fields and six int
 * fields. Each public getter and setter forwards to its realmGet$ or realmSet$ accessor, and only
 * those accessors touch the fields. A RealmObjectProxy subclass that overrides the accessors
 * therefore changes where every read and write goes. The setters do no checking: the ints accept
 * any value and the strings may be null.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import unnamed.NatInfoRealmInterface;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
@Parcel
public class DeviceConnectionInfo1 implements RealmModel, NatInfoRealmInterface {

    /**
     * This is the Realm primary key, so there is one stored object per serial.
     */
    @PrimaryKey
    String deviceSerial;

    /**
     * isUpnp is an int rather than a boolean, so it can hold any value and starts at 0 on a new
     * instance.
     */
    int isUpnp;

    /**
     * The four port fields are plain ints with no range check, and each is 0 until set.
     */
    int localCmdPort;

    String localIp;

    int localStreamPort;

    int natCmdPort;

    String natIp;

    int natStreamPort;

    int natType;

    String wanIp;

    /**
     * For a plain instance the check fails, and every field keeps its Java default: null for the
     * strings and 0 for the ints.
     */
    public DeviceConnectionInfo1() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public String getLocalIp() {
        return realmGet$localIp();
    }

    public void setLocalIp(String localIp) {
        realmSet$localIp(localIp);
    }

    public String getNatIp() {
        return realmGet$natIp();
    }

    public void setNatIp(String natIp) {
        realmSet$natIp(natIp);
    }

    public int getLocalCmdPort() {
        return realmGet$localCmdPort();
    }

    public void setLocalCmdPort(int localCmdPort) {
        realmSet$localCmdPort(localCmdPort);
    }

    public int getNatCmdPort() {
        return realmGet$natCmdPort();
    }

    public void setNatCmdPort(int natCmdPort) {
        realmSet$natCmdPort(natCmdPort);
    }

    public int getLocalStreamPort() {
        return realmGet$localStreamPort();
    }

    public void setLocalStreamPort(int localStreamPort) {
        realmSet$localStreamPort(localStreamPort);
    }

    public int getNatStreamPort() {
        return realmGet$natStreamPort();
    }

    public void setNatStreamPort(int natStreamPort) {
        realmSet$natStreamPort(natStreamPort);
    }

    public int getNatType() {
        return realmGet$natType();
    }

    public void setNatType(int natType) {
        realmSet$natType(natType);
    }

    public String getWanIp() {
        return realmGet$wanIp();
    }

    public void setWanIp(String wanIp) {
        realmSet$wanIp(wanIp);
    }

    public int getIsUpnp() {
        return realmGet$isUpnp();
    }

    public void setIsUpnp(int isUpnp) {
        realmSet$isUpnp(isUpnp);
    }

    /**
     * The Parcel wrapper calls these accessors directly, not the public getters and setters. Any
     * logic added to the public methods would therefore be skipped when an instance is copied
     * through a Parcel.
     */
    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public int realmGet$isUpnp() {
        return isUpnp;
    }

    @Override
    public int realmGet$localCmdPort() {
        return localCmdPort;
    }

    @Override
    public String realmGet$localIp() {
        return localIp;
    }

    @Override
    public int realmGet$localStreamPort() {
        return localStreamPort;
    }

    @Override
    public int realmGet$natCmdPort() {
        return natCmdPort;
    }

    @Override
    public String realmGet$natIp() {
        return natIp;
    }

    @Override
    public int realmGet$natStreamPort() {
        return natStreamPort;
    }

    @Override
    public int realmGet$natType() {
        return natType;
    }

    @Override
    public String realmGet$wanIp() {
        return wanIp;
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        this.deviceSerial = value;
    }

    @Override
    public void realmSet$isUpnp(int value) {
        this.isUpnp = value;
    }

    @Override
    public void realmSet$localCmdPort(int value) {
        this.localCmdPort = value;
    }

    @Override
    public void realmSet$localIp(String value) {
        this.localIp = value;
    }

    @Override
    public void realmSet$localStreamPort(int value) {
        this.localStreamPort = value;
    }

    @Override
    public void realmSet$natCmdPort(int value) {
        this.natCmdPort = value;
    }

    @Override
    public void realmSet$natIp(String value) {
        this.natIp = value;
    }

    @Override
    public void realmSet$natStreamPort(int value) {
        this.natStreamPort = value;
    }

    @Override
    public void realmSet$natType(int value) {
        // natType is stored exactly as given; nothing here ties it to the port or address fields.
        this.natType = value;
    }

    @Override
    public void realmSet$wanIp(String value) {
        this.wanIp = value;
    }
}
