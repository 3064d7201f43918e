/*
 * Realm model mapping a network id to a NAT type, also marked for Parceler. Public getters and
 * setters go through the realmGet$/realmSet$ accessors, so a Realm proxy subclass overriding them
 * reads and writes the database, while an unmanaged instance uses the plain fields.
 */
package com.ys.ysplayer.param.model;

import io.realm.internal.RealmObjectProxy;
import unnamed.NatTypeRealmInterface;
import org.parceler.Parcel;
import io.realm.annotations.PrimaryKey;
import io.realm.RealmModel;

@Parcel
public class PlayNatType implements RealmModel, NatTypeRealmInterface {
    /**
     * Primary key, so at most one stored row per network id.
     */
    @PrimaryKey
    String networkId;
    int natType;

    public PlayNatType() {
        // managed proxies need their object context set up
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getNetworkId() {
        return realmGet$networkId();
    }

    public void setNetworkId(String networkId) {
        realmSet$networkId(networkId);
    }

    public int getNatType() {
        return realmGet$natType();
    }

    public void setNatType(int natType) {
        realmSet$natType(natType);
    }

    @Override
    public int realmGet$natType() {
        return natType;
    }

    @Override
    public String realmGet$networkId() {
        return networkId;
    }

    @Override
    public void realmSet$natType(int natType) {
        this.natType = natType;
    }

    @Override
    public void realmSet$networkId(String networkId) {
        this.networkId = networkId;
    }
}
