/*
 * Realm model that maps a device serial, which is the primary key, to an ip string and an int
 * port; it is also marked for Parceler. The public getters and setters delegate to the
 * realmGet$/realmSet$ accessors of DeviceIpPortSerialRealmInterface instead of touching the
 * fields, so the same calls work on a plain instance and on a Realm-managed proxy.
 */
package com.ys.ysplayer.param.model;

import unnamed.DeviceIpPortSerialRealmInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import org.parceler.Parcel;
import io.realm.RealmModel;

@Parcel
public class PlayVtduInfo implements RealmModel, DeviceIpPortSerialRealmInterface {
    @PrimaryKey
    String deviceSerial;
    String ip;
    int port;

    public PlayVtduInfo() {
        // Unlike PlayTokenInfo, nothing is stamped here. A new plain instance starts with a null
        // serial, a null ip and port 0.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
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
    public String realmGet$deviceSerial() {
        return deviceSerial;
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
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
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
