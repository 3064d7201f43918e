/*
 * Caches one resolved IP for a domain on a given network as a Realm record keyed by
 * "network|domain" and stamped with an update time. The four-value constructor sets network,
 * domain and ip, stamps updateTime with the current clock, and then derives key from network and
 * domain. generateKey reads those two fields, so they must be set before it runs. Changing either
 * through its setter afterwards leaves key unchanged until generateKey is called again.
 */
package com.videogo.pre.model.config;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import unnamed.NetworkRealmInterface;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
public class IpAddressInfo implements RealmModel, NetworkRealmInterface {
    /**
     * Built by generateKey as network + "|" + domain, so network "n1" and domain "d1" give
     * "n1|d1", and one row exists per network and domain pair.
     */
    @PrimaryKey
    String key;

    String network;

    String domain;

    String ip;

    /**
     * Milliseconds from System.currentTimeMillis when built through the four-value constructor;
     * the no-argument constructor leaves it 0.
     */
    long updateTime;

    public IpAddressInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public IpAddressInfo(String network, String domain, String ip) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$network(network);
        realmSet$domain(domain);
        realmSet$ip(ip);
        realmSet$updateTime(System.currentTimeMillis());
        generateKey();
    }

    /**
     * Plain string concatenation turns a null part into the text "null", so a missing network with
     * domain "d1" yields "null|d1" rather than failing.
     */
    public void generateKey() {
        realmSet$key(realmGet$network() + "|" + realmGet$domain());
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getNetwork() {
        return realmGet$network();
    }

    public void setNetwork(String network) {
        realmSet$network(network);
    }

    public String getDomain() {
        return realmGet$domain();
    }

    public void setDomain(String domain) {
        realmSet$domain(domain);
    }

    public String getIp() {
        return realmGet$ip();
    }

    public void setIp(String ip) {
        realmSet$ip(ip);
    }

    public long getUpdateTime() {
        return realmGet$updateTime();
    }

    public void setUpdateTime(long updateTime) {
        realmSet$updateTime(updateTime);
    }

    @Override
    public String realmGet$domain() {
        return domain;
    }

    @Override
    public String realmGet$ip() {
        return ip;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$network() {
        return network;
    }

    @Override
    public long realmGet$updateTime() {
        return updateTime;
    }

    @Override
    public void realmSet$domain(String domain) {
        this.domain = domain;
    }

    @Override
    public void realmSet$ip(String ip) {
        this.ip = ip;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$network(String network) {
        this.network = network;
    }

    @Override
    public void realmSet$updateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
