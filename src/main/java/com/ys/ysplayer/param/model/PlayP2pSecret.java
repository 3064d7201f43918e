/*
 * Realm model for a versioned secret: a version, a salt index, an expiry time and a data string.
 * It has no primary key and is referenced by PlayP2pConfigInfo's secret field. Public accessors
 * delegate to realmGet$/realmSet$ so a Realm proxy can back them.
 */
package com.ys.ysplayer.param.model;

import io.realm.internal.RealmObjectProxy;
import unnamed.EncryptedTokenRealmInterface;
import org.parceler.Parcel;
import io.realm.RealmModel;

@Parcel
public class PlayP2pSecret implements RealmModel, EncryptedTokenRealmInterface {
    int version;
    /**
     * Stored as a plain int; nothing here checks it against any range.
     */
    int saltIndex;
    /**
     * Separate from PlayP2pConfigInfo's own expireTime; the two values are stored independently.
     */
    long expireTime;
    /**
     * Kept as an opaque string; this class neither encodes nor decodes it.
     */
    String data;

    public PlayP2pSecret() {
        // managed proxies need their object context set up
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
