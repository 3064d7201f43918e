package com.ys.ysplayer.param.model;

import unnamed.ManagedObject;
import unnamed.NatTypeRealmInterface;
import unnamed.ParcelableRealmClass;
import unnamed.IgnoredField;
import unnamed.RealmModel2;

/**
 * Realm model holding the NAT type detected for one network.
 */
@ParcelableRealmClass
public class PlayNatType implements RealmModel2, NatTypeRealmInterface {
    @IgnoredField
    String networkId;
    int natType;

    /**
     * Plain instances skip this; only managed proxies get their object context here.
     */
    public PlayNatType() {
        // managed proxies need their object context set up
        if (this instanceof ManagedObject) {
            ((ManagedObject) this).injectObjectContext();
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
