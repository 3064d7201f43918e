/*
 * Holds a device serial with an ip string and a port as a Realm model marked for Parceler; no
 * field here is marked @PrimaryKey. Accessors go through realmGet$ and realmSet$. The exception is
 * getIp, which returns the result of IpAddressResolver.getIp on the stored value rather than the
 * stored string itself.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import unnamed.DeviceIpPortRealmInterface;
import unnamed.IpAddressResolver;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
@Parcel
public class P2pInfo1 implements RealmModel, DeviceIpPortRealmInterface {

    String deviceSerial;
    String ip;
    int port;
    public P2pInfo1() {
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
        // setIp and realmGet$ip work on the raw string; only this getter applies the resolver.
        return IpAddressResolver.getIp(realmGet$ip());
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
