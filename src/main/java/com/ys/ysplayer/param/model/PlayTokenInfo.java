/*
 * Realm model that uses a token string as its primary key and stores the wall-clock time in
 * milliseconds at which the object was constructed; it is also marked for Parceler. The public
 * getters and setters go through the realmGet$/realmSet$ accessors required by
 * TimeTokenRealmInterface instead of touching the fields, so the same calls work on a plain
 * instance and on a Realm proxy subclass.
 */
package com.ys.ysplayer.param.model;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import org.parceler.Parcel;
import io.realm.RealmModel;
import unnamed.TimeTokenRealmInterface;

@Parcel
public class PlayTokenInfo implements RealmModel, TimeTokenRealmInterface {
    @PrimaryKey
    String token;
    long time;

    public PlayTokenInfo() {
        // The object context is injected only when this instance is a Realm proxy subclass; a
        // plain new instance skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every construction stamps the current time, including the no-arg path that
        // PlayTokenInfoDao.copy uses.
        realmSet$time(System.currentTimeMillis());
    }

    public PlayTokenInfo(String m3eToken) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$time(System.currentTimeMillis());
        realmSet$token(m3eToken);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String m3eToken) {
        realmSet$token(m3eToken);
    }

    /**
     * There is no setTime, so after construction only realmSet$time can change the timestamp.
     */
    public long getTime() {
        return realmGet$time();
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }
}
