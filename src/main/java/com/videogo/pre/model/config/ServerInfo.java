/*
 * Stores one area's server settings as a Realm record keyed by area: two STUN hosts and ports, a
 * push host with an HTTPS port, a service host and port, a device picture domain and a log URL.
 * The push, service and picture getters do not simply return the stored host. Each asks
 * IpAddressResolver for an IP on first use, caches a non-empty answer in an @Ignore field and
 * returns that from then on, falling back to the stored host when no IP comes back. Each matching
 * setter clears its cached IP so the next get resolves the new host. The cached IPs are never
 * persisted, so a record read back from Realm resolves again.
 */
package com.videogo.pre.model.config;

import android.text.TextUtils;

import com.videogo.util.Utils;

import unnamed.IpAddressResolver;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import unnamed.ServerConfigRealmInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.Ignore;

/**
 * 服务配置内容
 */
@RealmClass
public class ServerInfo implements RealmModel, ServerConfigRealmInterface {
    /**
     * Primary key, so each area string has at most one stored ServerInfo.
     */
    @PrimaryKey
    String area;

    String stun1Addr;

    int stun1Port;

    String stun2Addr;

    int stun2Port;

    String pushAddr;

    // https推送端口
    int pushHttpsPort;
    @Ignore
    transient String pushIPAddr;

    // 服务地址
    String pmsAddr;

    // 服务端口
    int pmsPort;
    @Ignore
    String pmsIPAddr;

    String devicePicDomain;
    @Ignore
    String devicePicIP;

    String dclogUrl;

    public ServerInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ServerInfo(String area) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$area(area);
    }

    public String getArea() {
        return realmGet$area();
    }

    public void setArea(String area) {
        realmSet$area(area);
    }

    /**
     * STUN hosts are returned exactly as stored, with no IP resolution, unlike the push, service
     * and picture getters.
     */
    public String getStun1Addr() {
        return realmGet$stun1Addr();
    }

    public void setStun1Addr(String stun1Addr) {
        realmSet$stun1Addr(stun1Addr);
    }

    public int getStun1Port() {
        return realmGet$stun1Port();
    }

    public void setStun1Port(int stun1Port) {
        realmSet$stun1Port(stun1Port);
    }

    public String getStun2Addr() {
        return realmGet$stun2Addr();
    }

    public void setStun2Addr(String stun2Addr) {
        realmSet$stun2Addr(stun2Addr);
    }

    public int getStun2Port() {
        return realmGet$stun2Port();
    }

    public void setStun2Port(int stun2Port) {
        realmSet$stun2Port(stun2Port);
    }

    /**
     * Lookup order: the cached IP if non-empty; otherwise resolve the stored host when
     * Utils.isEmpty says it has content and cache the result; then return that IP if non-empty,
     * else the stored host. When resolution returns null or an empty string, the stored host is
     * returned and nothing usable is cached, so the next call tries to resolve again. When
     * pushAddr itself is empty, its stored value is returned unchanged.
     */
    public String getPushAddr() {
        if (!TextUtils.isEmpty(pushIPAddr))
            return pushIPAddr;
        if (!Utils.isEmpty(realmGet$pushAddr()))
            pushIPAddr = IpAddressResolver.getIp(realmGet$pushAddr());
        if (!TextUtils.isEmpty(pushIPAddr))
            return pushIPAddr;
        return realmGet$pushAddr();
    }

    /**
     * Clearing the cache is what makes a new host take effect; without it getPushAddr would keep
     * returning the IP resolved for the old host.
     */
    public void setPushAddr(String pushAddr) {
        realmSet$pushAddr(pushAddr);
        pushIPAddr = null;
    }

    public int getPushHttpsPort() {
        return realmGet$pushHttpsPort();
    }

    public void setPushHttpsPort(int pushHttpsPort) {
        realmSet$pushHttpsPort(pushHttpsPort);
    }

    /**
     * Same cache-then-resolve-then-fallback order as getPushAddr, using pmsIPAddr as the cache for
     * the stored service host.
     */
    public String getPmsAddr() {
        if (!TextUtils.isEmpty(pmsIPAddr))
            return pmsIPAddr;
        if (!Utils.isEmpty(realmGet$pmsAddr()))
            pmsIPAddr = IpAddressResolver.getIp(realmGet$pmsAddr());
        if (!TextUtils.isEmpty(pmsIPAddr))
            return pmsIPAddr;
        return realmGet$pmsAddr();
    }

    public void setPmsAddr(String pmsAddr) {
        realmSet$pmsAddr(pmsAddr);
        // Drops the IP resolved for the previous service host so getPmsAddr resolves the new one
        // on its next call.
        pmsIPAddr = null;
    }

    public int getPmsPort() {
        return realmGet$pmsPort();
    }

    public void setPmsPort(int pmsPort) {
        realmSet$pmsPort(pmsPort);
    }

    /**
     * Despite the name, returns the resolved IP whenever one is cached or can be resolved, and the
     * stored domain only as a fallback; the lookup order matches getPushAddr.
     */
    public String getDevicePicDomain() {
        if (!TextUtils.isEmpty(devicePicIP))
            return devicePicIP;
        if (!Utils.isEmpty(realmGet$devicePicDomain()))
            devicePicIP = IpAddressResolver.getIp(realmGet$devicePicDomain());
        if (!TextUtils.isEmpty(devicePicIP))
            return devicePicIP;
        return realmGet$devicePicDomain();
    }

    public String getDclogUrl() {
        return realmGet$dclogUrl();
    }

    public void setDclogUrl(String dclogUrl) {
        realmSet$dclogUrl(dclogUrl);
    }

    public void setDevicePicDomain(String devicePicDomain) {
        realmSet$devicePicDomain(devicePicDomain);
        // Drops the IP cached for the previous picture domain; without this getDevicePicDomain
        // would keep returning the old IP.
        devicePicIP = null;
    }

    @Override
    public String realmGet$area() {
        return area;
    }

    @Override
    public String realmGet$dclogUrl() {
        return dclogUrl;
    }

    @Override
    public String realmGet$devicePicDomain() {
        return devicePicDomain;
    }

    @Override
    public String realmGet$pmsAddr() {
        return pmsAddr;
    }

    @Override
    public int realmGet$pmsPort() {
        return pmsPort;
    }

    /**
     * Returns the stored host, bypassing the IP cache that getPushAddr applies.
     */
    @Override
    public String realmGet$pushAddr() {
        return pushAddr;
    }

    @Override
    public int realmGet$pushHttpsPort() {
        return pushHttpsPort;
    }

    @Override
    public String realmGet$stun1Addr() {
        return stun1Addr;
    }

    @Override
    public int realmGet$stun1Port() {
        return stun1Port;
    }

    @Override
    public String realmGet$stun2Addr() {
        return stun2Addr;
    }

    @Override
    public int realmGet$stun2Port() {
        return stun2Port;
    }

    @Override
    public void realmSet$area(String area) {
        this.area = area;
    }

    @Override
    public void realmSet$dclogUrl(String dclogUrl) {
        this.dclogUrl = dclogUrl;
    }

    @Override
    public void realmSet$devicePicDomain(String devicePicDomain) {
        this.devicePicDomain = devicePicDomain;
    }

    @Override
    public void realmSet$pmsAddr(String pmsAddr) {
        this.pmsAddr = pmsAddr;
    }

    @Override
    public void realmSet$pmsPort(int pmsPort) {
        this.pmsPort = pmsPort;
    }

    @Override
    public void realmSet$pushAddr(String pushAddr) {
        this.pushAddr = pushAddr;
    }

    @Override
    public void realmSet$pushHttpsPort(int pushHttpsPort) {
        this.pushHttpsPort = pushHttpsPort;
    }

    @Override
    public void realmSet$stun1Addr(String stun1Addr) {
        this.stun1Addr = stun1Addr;
    }

    @Override
    public void realmSet$stun1Port(int stun1Port) {
        this.stun1Port = stun1Port;
    }

    @Override
    public void realmSet$stun2Addr(String stun2Addr) {
        this.stun2Addr = stun2Addr;
    }

    @Override
    public void realmSet$stun2Port(int stun2Port) {
        this.stun2Port = stun2Port;
    }

}
