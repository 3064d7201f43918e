/*
 * Persists a token string as its own primary key together with a time in milliseconds. Both
 * constructors stamp time with System.currentTimeMillis, so a record built without calling setTime
 * carries the moment it was constructed. setTime can overwrite that stamp afterwards.
 */
package com.videogo.pre.model.config;

import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;
import unnamed.TokenRealmInterface;

@RealmClass
public class PlayToken implements RealmModel, TokenRealmInterface {
    /**
     * Primary key, so the same token string always maps to one stored record.
     */
    @PrimaryKey
    String token;

    long time;

    public PlayToken() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Even the no-argument constructor stamps time, so time is never 0 unless setTime(0) is
        // called.
        realmSet$time(System.currentTimeMillis());
    }

    public PlayToken(String token) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The time is stamped before the token is set; the two writes do not depend on each other.
        realmSet$time(System.currentTimeMillis());
        realmSet$token(token);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public long getTime() {
        return realmGet$time();
    }

    public void setTime(long time) {
        realmSet$time(time);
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
