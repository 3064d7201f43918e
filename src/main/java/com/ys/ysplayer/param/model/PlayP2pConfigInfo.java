/*
 * Realm model holding P2P configuration per area: an expiry time, a ticket string and a linked
 * PlayP2pSecret. As in the other models here, public accessors delegate to realmGet$/realmSet$ so
 * a Realm proxy can route them to the database, while unmanaged instances use the fields directly.
 */
package com.ys.ysplayer.param.model;

import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;
import org.parceler.Parcel;
import unnamed.PlayP2pSecretRealmInterface;
import io.realm.RealmModel;

@Parcel
public class PlayP2pConfigInfo implements RealmModel, PlayP2pSecretRealmInterface {
    /**
     * Primary key; one stored configuration per area string.
     */
    @PrimaryKey
    String area;
    /**
     * No unit is fixed by this class; the value is stored and returned as given.
     */
    private long expireTime;
    /**
     * Holds a reference to a PlayP2pSecret model object; the setter stores whatever reference it
     * receives, including null.
     */
    private PlayP2pSecret secret;
    private String ticket;

    public PlayP2pConfigInfo() {
        // managed proxies need their object context set up
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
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

    public PlayP2pSecret getSecret() {
        return realmGet$secret();
    }

    public void setSecret(PlayP2pSecret secret) {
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
    public PlayP2pSecret realmGet$secret() {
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
    public void realmSet$secret(PlayP2pSecret secret) {
        this.secret = secret;
    }

    @Override
    public void realmSet$ticket(String ticket) {
        this.ticket = ticket;
    }
}
