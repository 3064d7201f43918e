/*
 * Realm-stored address entry with no key of its own. P2PInfo holds these in an ordered list.
 */
package com.videogo.pre.model.device;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * One P2P server a device's P2P links go through: its address and port.
 */
@RealmClass
public class P2PServerInfo implements RealmModel {
    String ip;
    int port;

    public P2PServerInfo() {
        // Realm proxies get their object context injected here; an instance made with new skips
        // this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
