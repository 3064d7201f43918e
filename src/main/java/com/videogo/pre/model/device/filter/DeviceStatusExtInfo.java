/*
 * Stores a device's unnormalStatus integer under its serial as a Realm model that Parceler can
 * also parcel. The public getter and setter for each field go through the realmGet$ and realmSet$
 * methods, which read and write the plain field directly.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;
import unnamed.UnnormalStatusRealmInterface;

/**
 * 设备非正常状态信息
 */
@RealmClass
@Parcel
public class DeviceStatusExtInfo implements RealmModel, UnnormalStatusRealmInterface {

    /**
     * Realm primary key, so a Realm holds at most one status record per device serial.
     */
    @PrimaryKey
    String deviceSerial;
    /**
     * Defaults to 0 on an instance made with new, as DeviceStatusExtInfo$$Parcelable.read makes it
     * before setting this field.
     */
    int unnormalStatus;

    /**
     * Only a RealmObjectProxy subclass runs initManagedState; a plain instance keeps default field
     * values.
     */
    public DeviceStatusExtInfo() {
        // managed subclasses set up their own state on construction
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

    public int getUnnormalStatus() {
        return realmGet$unnormalStatus();
    }

    public void setUnnormalStatus(int unnormalStatus) {
        realmSet$unnormalStatus(unnormalStatus);
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public int realmGet$unnormalStatus() {
        return unnormalStatus;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$unnormalStatus(int unnormalStatus) {
        this.unnormalStatus = unnormalStatus;
    }
}
