/*
 * Stores one device's wireless network details as a Realm model keyed by deviceSerial, also marked
 * for Parceler. Public getters and setters reach the fields only through realmGet$ and realmSet$
 * methods. Here those methods just read or assign, and a Realm proxy can override them.
 * getSignalLevel turns the raw signal value into a level from 1 to 4 using the two bounds defined
 * here.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;
import unnamed.WifiInfoRealmInterface;

@RealmClass
@Parcel
public class DeviceWifiInfo implements RealmModel, WifiInfoRealmInterface {

    /**
     * Signal bounds. A value at or below -99 maps to level 1 and a value at or above -54 maps to
     * level 4, leaving a span of 45 between them.
     */
    public static final int WIFI_RSSI_MIN_DB = -99;
    public static final int WIFI_RSSI_MAX_DB = -54;

    @PrimaryKey
    String deviceSerial;
    String address;//无线模块的IP地址
    String netName;//无线名称
    String netType;//无线模式：无线-adhoc；有线-wired；无线+有线:adhoc+wired
    int signal;//无线信号强度
    String ssid;//AP热点的SSID
    String gateway;//无线网关
    String mask;//无线子网掩码

    public DeviceWifiInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets the primary key at construction. The proxy check runs first so a proxy has its context
     * before realmSet$ runs.
     */
    public DeviceWifiInfo(String deviceSerial) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$deviceSerial(deviceSerial);
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public String getSsid() {
        return realmGet$ssid();
    }

    public void setSsid(String ssid) {
        realmSet$ssid(ssid);
    }

    public String getNetType() {
        return realmGet$netType();
    }

    public void setNetType(String netType) {
        realmSet$netType(netType);
    }

    public int getSignal() {
        return realmGet$signal();
    }

    public void setSignal(int signal) {
        realmSet$signal(signal);
    }

    /**
     * 将信号强度线性映射为 1 到 4 级
     */
    public int getSignalLevel() {
        // With integer division the middle branch computes (signal + 99) * 4 / 45 + 1. For
        // example, -80 gives 76 / 45 = 1, so level 2, and -60 gives 156 / 45 = 3, so level 4. The
        // bands are: -88 and below give 1, -87 to -77 give 2, -76 to -66 give 3, and -65 and above
        // give 4. The highest middle value, -55, gives 176 / 45 = 3, so the result never exceeds
        // 4.
        if (realmGet$signal() <= WIFI_RSSI_MIN_DB) {
            return 1;
        } else if (realmGet$signal() >= WIFI_RSSI_MAX_DB) {
            return 4;
        } else {
            return (realmGet$signal() - WIFI_RSSI_MIN_DB) * 4 / (WIFI_RSSI_MAX_DB - WIFI_RSSI_MIN_DB) + 1;
        }
    }

    /**
     * Plain field accessors; a Realm proxy overrides them for managed objects.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public String realmGet$gateway() {
        return gateway;
    }

    @Override
    public String realmGet$mask() {
        return mask;
    }

    @Override
    public String realmGet$netName() {
        return netName;
    }

    @Override
    public String realmGet$netType() {
        return netType;
    }

    @Override
    public int realmGet$signal() {
        return signal;
    }

    @Override
    public String realmGet$ssid() {
        return ssid;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$gateway(String gateway) {
        this.gateway = gateway;
    }

    @Override
    public void realmSet$mask(String mask) {
        this.mask = mask;
    }

    @Override
    public void realmSet$netName(String netName) {
        this.netName = netName;
    }

    @Override
    public void realmSet$netType(String netType) {
        this.netType = netType;
    }

    @Override
    public void realmSet$signal(int signal) {
        this.signal = signal;
    }

    @Override
    public void realmSet$ssid(String ssid) {
        this.ssid = ssid;
    }
}
