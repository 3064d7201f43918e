/*
 * Realm object keyed by device serial that holds an ordered RealmList of P2PServerInfo entries.
 * The getter hands that list out as a plain List.
 */
package com.videogo.pre.model.device;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * The P2P servers of one device, stored under its serial.
 */
@RealmClass
public class P2PInfo implements RealmModel {
    /**
     * As the primary key, the serial must be unique among stored P2PInfo objects.
     */
    @PrimaryKey
    String deviceSerial;
    RealmList<P2PServerInfo> serverInfos;

    public P2PInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public List<P2PServerInfo> getServerInfos() {
        return serverInfos;
    }

    /** Keeps a copy of the list, in its order. */
    public void setServerInfos(List<P2PServerInfo> infos) {
        RealmList<P2PServerInfo> list = new RealmList<>();
        // A null argument leaves the new list empty, so once this setter has run the getter never
        // returns null. Later edits to the caller's list do not show up here.
        if (infos != null) {
            list.addAll(infos);
        }
        this.serverInfos = list;
    }
}
