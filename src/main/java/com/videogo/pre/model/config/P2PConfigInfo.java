/*
 * Persists per-area configuration keyed by the area string: an expiry time, a ticket string and a
 * linked P2PSecret. The one-argument constructor sets only the key, so the other fields stay 0 or
 * null until their setters run. Every public getter and setter passes through the matching
 * realmGet$/realmSet$ method, which a Realm proxy subclass overrides once the object is managed.
 */
package com.videogo.pre.model.config;

import unnamed.AreaSecretRealmInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
public class P2PConfigInfo implements RealmModel, AreaSecretRealmInterface {
    /**
     * Primary key, so each area string has at most one stored record.
     */
    @PrimaryKey
    String area;

    private long expireTime;

    private String ticket;

    /**
     * A reference to another Realm model object rather than a column value; the P2PSecret it
     * points to can also be sent across a Parcel through P2PSecret$$Parcelable.
     */
    private P2PSecret secret;

    public P2PConfigInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Calls the accessor instead of assigning the field, so the key goes through any proxy
     * override.
     */
    public P2PConfigInfo(String area) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$area(area);
    }

    public String getArea() {
        return realmGet$area();
    }

    public void setArea(String area) {
        realmSet$area(area);
    }

    public long getExpireTime() {
        return realmGet$expireTime();
    }

    public void setExpireTime(long expireTime) {
        realmSet$expireTime(expireTime);
    }

    public String getTicket() {
        return realmGet$ticket();
    }

    public void setTicket(String ticket) {
        realmSet$ticket(ticket);
    }

    public P2PSecret getSecret() {
        return realmGet$secret();
    }

    public void setSecret(P2PSecret secret) {
        realmSet$secret(secret);
    }

    @Override
    public String realmGet$area() {
        return area;
    }

    @Override
    public long realmGet$expireTime() {
        return expireTime;
    }

    @Override
    public P2PSecret realmGet$secret() {
        return secret;
    }

    @Override
    public String realmGet$ticket() {
        return ticket;
    }

    @Override
    public void realmSet$area(String area) {
        this.area = area;
    }

    @Override
    public void realmSet$expireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public void realmSet$secret(P2PSecret secret) {
        this.secret = secret;
    }

    @Override
    public void realmSet$ticket(String ticket) {
        this.ticket = ticket;
    }
}
