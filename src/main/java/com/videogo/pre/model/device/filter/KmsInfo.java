/*
 * Keeps one secret key string and an int version per device as a Realm model keyed by
 * deviceSerial. Unlike the other models here it carries no @Parcel annotation, so it has no
 * Parcelable wrapper. Getters and setters go through realmGet$ and realmSet$ methods. In this
 * class those methods read or assign the fields, and a Realm proxy can override them.
 */
package com.videogo.pre.model.device.filter;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;
import unnamed.SecretKeyRealmInterface;

@RealmClass
public class KmsInfo implements RealmModel, SecretKeyRealmInterface{

    @PrimaryKey
    String deviceSerial;
    /////////////////////加密密钥
    String secretKey;
    /**
     * Stored as given; nothing here compares or increments it.
     */
    int version;

    /**
     * For a Realm proxy instance, injects the object context before any accessor can run; plain
     * instances skip this.
     */
    public KmsInfo() {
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

    public String getSecretKey() {
        return realmGet$secretKey();
    }

    public void setSecretKey(String secretKey) {
        realmSet$secretKey(secretKey);
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public String realmGet$secretKey() {
        return secretKey;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$secretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }
}
