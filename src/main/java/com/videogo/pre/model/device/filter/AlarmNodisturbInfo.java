/*
 * Holds two int settings per device, keyed by deviceSerial. It is stored as a Realm model and
 * marked for Parceler, so AlarmNodisturbInfo$$Parcelable can copy it through a Parcel. The public
 * getters and setters go through the realmGet$/realmSet$ accessors rather than the fields, so a
 * RealmObjectProxy subclass that overrides those accessors is served the same way.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import unnamed.AlarmSettingRealmInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
@Parcel
public class AlarmNodisturbInfo implements RealmModel, AlarmSettingRealmInterface {

    /**
     * This is the Realm primary key, so two stored objects cannot share a serial.
     */
    @PrimaryKey
    String deviceSerial;

    int alarmEnable;

    int callingEnable;

    public AlarmNodisturbInfo() {
        // Only a Realm proxy subclass passes this check; a plain instance built with new skips it
        // and keeps its values in the fields below.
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

    public int getAlarmEnable() {
        return realmGet$alarmEnable();
    }

    public void setAlarmEnable(int alarmEnable) {
        realmSet$alarmEnable(alarmEnable);
    }

    public int getCallingEnable() {
        return realmGet$callingEnable();
    }

    public void setCallingEnable(int callingEnable) {
        realmSet$callingEnable(callingEnable);
    }

    @Override
    public int realmGet$alarmEnable() {
        return alarmEnable;
    }

    @Override
    public int realmGet$callingEnable() {
        return callingEnable;
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public void realmSet$alarmEnable(int value) {
        this.alarmEnable = value;
    }

    @Override
    public void realmSet$callingEnable(int value) {
        this.callingEnable = value;
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        this.deviceSerial = value;
    }
}
