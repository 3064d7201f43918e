/*
 * Realm model for one IP address and port pair, with no primary key, so identical pairs can be
 * stored more than once. Accessors delegate to realmGet$/realmSet$ so a Realm proxy can back them.
 */
package com.ys.ysplayer.param.model;

import io.realm.internal.RealmObjectProxy;
import unnamed.IpPortPairRealmInterface;
import org.parceler.Parcel;
import io.realm.RealmModel;

@Parcel
public class PlayP2pInfo implements RealmModel, IpPortPairRealmInterface {
    String ip;
    /**
     * Stored as given; no range check limits it to valid port numbers.
     */
    int port;

    public PlayP2pInfo() {
        // managed proxies need their object context set up
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getIp() {
        return realmGet$ip();
    }

    public void setIp(String ip) {
        realmSet$ip(ip);
    }

    public int getPort() {
        return realmGet$port();
    }

    public void setPort(int port) {
        realmSet$port(port);
    }

    @Override
    public String realmGet$ip() {
        return ip;
    }

    @Override
    public int realmGet$port() {
        return port;
    }

    @Override
    public void realmSet$ip(String ip) {
        this.ip = ip;
    }

    @Override
    public void realmSet$port(int port) {
        this.port = port;
    }
}
