/*
 * Holds an enable flag for one device channel, together with the serial, the channel number, an
 * int type and a string key that is the Realm primary key. The key is built from the serial, a
 * dash and the channel number; the two-argument constructor and the serial and channel setters
 * recompute it, while setKey and the realmSet$ methods store values without touching it. The
 * public getters and setters go through the realmGet$ and realmSet$ methods rather than the
 * fields, so a subclass that overrides those methods sees every read and write.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import unnamed.ChannelEnableRealmInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Brief: 开关状态 <br>
 */
@RealmClass
@Parcel
public class SwitchStatusInfo implements RealmModel, ChannelEnableRealmInterface {
    String deviceSerial;
    int channelNo;
    boolean enable;
    int type;
    @PrimaryKey
    String key;

    public SwitchStatusInfo() {
        // Runs the managed-object setup only when this instance is a RealmObjectProxy subtype; a
        // plain instance skips it and keeps its values in the fields below.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets serial and channel through the accessors and then derives the key, so an instance built
     * here already has its primary key; the no-argument constructor leaves key null until it is
     * set.
     */
    public SwitchStatusInfo(String deviceSerial, int channelNo) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$deviceSerial(deviceSerial);
        this.realmSet$channelNo(channelNo);
        generateKey();
    }

    /**
     * Example: serial "ABC" and channel 3 give "ABC-3"; a null serial gives "null-3" through Java
     * string concatenation.
     */
    public void generateKey() {
        realmSet$key(realmGet$deviceSerial() + "-" + realmGet$channelNo());
    }

    public String getKey() {
        return realmGet$key();
    }

    /**
     * Stores the key as given, with no check that it matches the current serial and channel.
     */
    public void setKey(String key) {
        this.realmSet$key(key);
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    /**
     * Recomputes the key from the new serial and the current channel, so a key set earlier with
     * setKey is replaced.
     */
    public void setDeviceSerial(String deviceSerial) {
        this.realmSet$deviceSerial(deviceSerial);
        generateKey();
    }

    public int getChannelNo() {
        return realmGet$channelNo();
    }

    /**
     * Recomputes the key from the current serial and the new channel, replacing any key set
     * earlier.
     */
    public void setChannelNo(int channelNo) {
        this.realmSet$channelNo(channelNo);
        generateKey();
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        this.realmSet$type(type);
    }

    public boolean isEnable() {
        return realmGet$enable();
    }

    public void setEnable(boolean enable) {
        // Changes only the flag; the key does not depend on enable or type.
        this.realmSet$enable(enable);
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public int realmGet$channelNo() {
        return channelNo;
    }

    @Override
    public void realmSet$channelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public boolean realmGet$enable() {
        return enable;
    }

    @Override
    public void realmSet$enable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }
}
