/*
 * Holds a data string together with a version, a saltIndex and an expireTime, and can be both
 * stored in Realm and parcelled by Parceler. It has no primary key; P2PConfigInfo reaches it
 * through its secret field. Every public getter and setter goes through the realmGet$/realmSet$
 * methods, the same ones P2PSecret$$Parcelable uses to copy the four fields.
 */
package com.videogo.pre.model.config;

import org.parceler.Parcel;

import unnamed.EncryptedDataRealmInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@Parcel
@RealmClass
public class P2PSecret implements RealmModel, EncryptedDataRealmInterface {
    /**
     * The four fields are written to a Parcel in the order expireTime, data, saltIndex, version,
     * not in declaration order.
     */
    int version;

    int saltIndex;

    long expireTime;

    String data;

    /**
     * P2PSecret$$Parcelable.read creates instances with this no-argument constructor and then sets
     * the four fields, so a parameterless public constructor has to remain.
     */
    public P2PSecret() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    public int getSaltIndex() {
        return realmGet$saltIndex();
    }

    public void setSaltIndex(int saltIndex) {
        realmSet$saltIndex(saltIndex);
    }

    public long getExpireTime() {
        return realmGet$expireTime();
    }

    public void setExpireTime(long expireTime) {
        realmSet$expireTime(expireTime);
    }

    public String getData() {
        return realmGet$data();
    }

    public void setData(String data) {
        realmSet$data(data);
    }

    @Override
    public String realmGet$data() {
        return data;
    }

    @Override
    public long realmGet$expireTime() {
        return expireTime;
    }

    @Override
    public int realmGet$saltIndex() {
        return saltIndex;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$expireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public void realmSet$saltIndex(int saltIndex) {
        this.saltIndex = saltIndex;
    }

    @Override
    public void realmSet$version(int version) {
        this.version = version;
    }
}
