/*
 * Realm model grouping the P2P address entries of one device under its serial as primary key. The
 * list field is a RealmList of PlayP2pInfo, which Realm stores as links to those objects.
 */
package com.ys.ysplayer.param.model;

import io.realm.RealmList;

import java.util.List;

import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;
import org.parceler.Parcel;
import unnamed.PlayP2pInfoListRealmInterface;
import io.realm.RealmModel;

@Parcel
public class PlayP2pInfoGroup implements RealmModel, PlayP2pInfoListRealmInterface {
    @PrimaryKey
    String deviceSerial;
    RealmList<PlayP2pInfo> p2pInfos;

    public PlayP2pInfoGroup() {
        // managed proxies need their object context set up
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Repeats the proxy check from the no-argument constructor, since it does not call this().
     */
    public PlayP2pInfoGroup(String deviceSerial, List<PlayP2pInfo> p2pInfos) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setDeviceSerial(deviceSerial);
        // A null list leaves p2pInfos null; an empty list yields an empty RealmList. Entries go by
        // reference into a new unmanaged RealmList, so later changes to the caller's list do not
        // affect the group, but edits to the shared PlayP2pInfo objects do.
        if (p2pInfos != null) {
            setP2pInfos(new RealmList<PlayP2pInfo>());
            getP2pInfos().addAll(p2pInfos);
        }
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
    }

    public RealmList<PlayP2pInfo> getP2pInfos() {
        return realmGet$p2pInfos();
    }

    public void setP2pInfos(RealmList<PlayP2pInfo> p2pInfos) {
        realmSet$p2pInfos(p2pInfos);
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public RealmList realmGet$p2pInfos() {
        return p2pInfos;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public void realmSet$p2pInfos(RealmList p2pInfos) {
        this.p2pInfos = p2pInfos;
    }
}
