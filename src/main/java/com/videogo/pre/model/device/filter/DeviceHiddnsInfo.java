/*
 * Holds one device's HiDDNS port settings as a Realm model that Parceler can also pass between
 * Android components. Every public getter and setter goes through the matching realmGet$ or
 * realmSet$ method, which on this class reads or writes the plain field. Because calls are routed
 * through those methods, a subclass that overrides them supplies the values instead.
 * getCurrentModeCmdPort picks one of two command ports according to upnpMappingMode.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import unnamed.HiddnsPortRealmInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

/**
 * 设备 HiDDNS 端口信息
 */
@RealmClass
@Parcel
public class DeviceHiddnsInfo implements RealmModel, HiddnsPortRealmInterface {

    /**
     * Realm primary key, so a Realm holds at most one record per device serial.
     */
    @PrimaryKey
    String deviceSerial;
    String domain;
    /**
     * Compared with 0 in getCurrentModeCmdPort: 0 selects hiddnsCmdPort and any other value
     * selects mappingHiddnsCmdPort.
     */
    int upnpMappingMode;

    int hiddnsHttpPort;
    int localHiddnsHttpPort;
    int hiddnsCmdPort;
    int localHiddnsCmdPort;

    int mappingHiddnsCmdPort;
    int mappingHiddnsHttpPort;

    /**
     * The realm$injectObjectContext call runs only when the instance is a RealmObjectProxy. An
     * instance made with new, as DeviceHiddnsInfo$$Parcelable.read makes it, keeps Java default
     * values: null strings and zero ports.
     */
    public DeviceHiddnsInfo() {
        // managed subclasses set up their own state on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$deviceSerial rather than the field so an overriding subclass is
     * honoured; every other getter and setter here follows the same pattern.
     */
    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public String getDomain() {
        return realmGet$domain();
    }

    public void setDomain(String domain) {
        realmSet$domain(domain);
    }

    public int getUpnpMappingMode() {
        return realmGet$upnpMappingMode();
    }

    public void setUpnpMappingMode(int upnpMappingMode) {
        realmSet$upnpMappingMode(upnpMappingMode);
    }

    public int getHiddnsHttpPort() {
        return realmGet$hiddnsHttpPort();
    }

    public void setHiddnsHttpPort(int hiddnsHttpPort) {
        realmSet$hiddnsHttpPort(hiddnsHttpPort);
    }

    public int getLocalHiddnsHttpPort() {
        return realmGet$localHiddnsHttpPort();
    }

    public void setLocalHiddnsHttpPort(int localHiddnsHttpPort) {
        realmSet$localHiddnsHttpPort(localHiddnsHttpPort);
    }

    public int getHiddnsCmdPort() {
        return realmGet$hiddnsCmdPort();
    }

    public void setHiddnsCmdPort(int hiddnsCmdPort) {
        realmSet$hiddnsCmdPort(hiddnsCmdPort);
    }

    public int getLocalHiddnsCmdPort() {
        return realmGet$localHiddnsCmdPort();
    }

    public void setLocalHiddnsCmdPort(int localHiddnsCmdPort) {
        realmSet$localHiddnsCmdPort(localHiddnsCmdPort);
    }

    public int getMappingHiddnsCmdPort() {
        return realmGet$mappingHiddnsCmdPort();
    }

    public void setMappingHiddnsCmdPort(int mappingHiddnsCmdPort) {
        realmSet$mappingHiddnsCmdPort(mappingHiddnsCmdPort);
    }

    public int getMappingHiddnsHttpPort() {
        return realmGet$mappingHiddnsHttpPort();
    }

    public void setMappingHiddnsHttpPort(int mappingHiddnsHttpPort) {
        realmSet$mappingHiddnsHttpPort(mappingHiddnsHttpPort);
    }

    /**
     * For example, with hiddnsCmdPort 8000 and mappingHiddnsCmdPort 9000, mode 0 returns 8000,
     * while mode 1 or any other nonzero value such as -1 returns 9000; the local and HTTP ports
     * play no part.
     */
    public int getCurrentModeCmdPort() {
        return realmGet$upnpMappingMode() == 0 ? realmGet$hiddnsCmdPort() : realmGet$mappingHiddnsCmdPort();
    }

    /**
     * The realmGet$ and realmSet$ methods implement HiddnsPortRealmInterface and touch only the
     * field of the same name, with no checks, so null strings and any int, including negative
     * ports, are accepted.
     */
    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public String realmGet$domain() {
        return domain;
    }

    @Override
    public int realmGet$hiddnsCmdPort() {
        return hiddnsCmdPort;
    }

    @Override
    public int realmGet$hiddnsHttpPort() {
        return hiddnsHttpPort;
    }

    @Override
    public int realmGet$localHiddnsCmdPort() {
        return localHiddnsCmdPort;
    }

    @Override
    public int realmGet$localHiddnsHttpPort() {
        return localHiddnsHttpPort;
    }

    @Override
    public int realmGet$mappingHiddnsCmdPort() {
        return mappingHiddnsCmdPort;
    }

    @Override
    public int realmGet$mappingHiddnsHttpPort() {
        return mappingHiddnsHttpPort;
    }

    @Override
    public int realmGet$upnpMappingMode() {
        return upnpMappingMode;
    }

    /**
     * The parcel reader calls these setters in its own fixed field order, which is independent of
     * the field declaration order in this class.
     */
    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$domain(String domain) {
        this.domain = domain;
    }

    @Override
    public void realmSet$hiddnsCmdPort(int hiddnsCmdPort) {
        this.hiddnsCmdPort = hiddnsCmdPort;
    }

    @Override
    public void realmSet$hiddnsHttpPort(int hiddnsHttpPort) {
        this.hiddnsHttpPort = hiddnsHttpPort;
    }

    @Override
    public void realmSet$localHiddnsCmdPort(int localHiddnsCmdPort) {
        this.localHiddnsCmdPort = localHiddnsCmdPort;
    }

    @Override
    public void realmSet$localHiddnsHttpPort(int localHiddnsHttpPort) {
        this.localHiddnsHttpPort = localHiddnsHttpPort;
    }

    @Override
    public void realmSet$mappingHiddnsCmdPort(int mappingHiddnsCmdPort) {
        this.mappingHiddnsCmdPort = mappingHiddnsCmdPort;
    }

    @Override
    public void realmSet$mappingHiddnsHttpPort(int mappingHiddnsHttpPort) {
        this.mappingHiddnsHttpPort = mappingHiddnsHttpPort;
    }

    @Override
    public void realmSet$upnpMappingMode(int upnpMappingMode) {
        this.upnpMappingMode = upnpMappingMode;
    }
}
