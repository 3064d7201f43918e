/*
 * Stores per-channel data for a device as a Realm model, whose primary key is built from
 * deviceSerial and channelNo. generateKey joins the two with a hyphen. The two-argument
 * constructor and both the serial and channel setters call it after each change, so key follows
 * those fields. setKey and the Parcel reader set key directly instead.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import unnamed.ChannelKeyRealmInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
@Parcel
public class CloudInfo implements RealmModel, ChannelKeyRealmInterface {

    /**
     * deviceSerial and channelNo are the inputs to key, the primary key declared below them.
     */
    String deviceSerial;
    int channelNo;
    // realm特有字段
    @PrimaryKey
    String key;
    int status;
    int validDays;

    /**
     * key stays null after this constructor until a setter or generateKey fills it.
     */
    public CloudInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Serial and channel are set before generateKey runs, so the key is built from the new values.
     */
    public CloudInfo(String deviceSerial, int channelNo) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$deviceSerial(deviceSerial);
        realmSet$channelNo(channelNo);
        generateKey();
    }

    /**
     * For example, serial "A1" and channel 3 give "A1-3". A null serial gives "null-3", because
     * string concatenation turns null into that text.
     */
    public void generateKey() {
        realmSet$key(realmGet$deviceSerial() + "-" + realmGet$channelNo());
    }

    public String getKey() {
        return realmGet$key();
    }

    /**
     * The key is taken as given, without checking it against serial and channel; a later
     * setDeviceSerial or setChannelNo overwrites it.
     */
    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
        generateKey();
    }

    public int getChannelNo() {
        return realmGet$channelNo();
    }

    public void setChannelNo(int channelNo) {
        realmSet$channelNo(channelNo);
        generateKey();
    }

    public int getStatus() {
        return realmGet$status();
    }

    /**
     * status and validDays are not part of the key, so changing them leaves key untouched.
     */
    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getValidDays() {
        return realmGet$validDays();
    }

    public void setValidDays(int validDays) {
        realmSet$validDays(validDays);
    }

    @Override
    public int realmGet$channelNo() {
        return channelNo;
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public int realmGet$validDays() {
        return validDays;
    }

    @Override
    public void realmSet$channelNo(int value) {
        this.channelNo = value;
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        this.deviceSerial = value;
    }

    @Override
    public void realmSet$key(String value) {
        this.key = value;
    }

    @Override
    public void realmSet$status(int value) {
        this.status = value;
    }

    @Override
    public void realmSet$validDays(int value) {
        this.validDays = value;
    }
}
