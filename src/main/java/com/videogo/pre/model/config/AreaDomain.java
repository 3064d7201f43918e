/*
 * Stores one area's API and web domains as a Realm record keyed by areaId, plus a ServerAreaEnum
 * that is kept only in memory. Each public getter and setter for a stored field goes through the
 * matching realmGet$/realmSet$ method rather than the field itself. This lets a Realm proxy
 * subclass serve the data when the object is managed, while a plain instance just reads and writes
 * its own fields. ServerArea is @Ignore, so it is not saved and is null again on any copy read
 * back from Realm.
 */
package com.videogo.pre.model.config;

import com.videogo.data.constant.ServerAddressManager;

import unnamed.AreaDomainRealmInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;

/**
 * 区域域名
 */
@RealmClass
public class AreaDomain implements RealmModel, AreaDomainRealmInterface {
    public String areaName;
    /**
     * areaId is the primary key, so two stored AreaDomain records can never share the same id.
     */
    @PrimaryKey
    public int areaId;

    public String apiDomain;
    public String webDomain;
    @Ignore
    private ServerAddressManager.ServerAreaEnum ServerArea;

    public AreaDomain() {
        // Only Realm proxy subclasses pass this check; they bind their object context before any
        // accessor runs, and plain instances skip it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAreaName() {
        return realmGet$areaName();
    }

    public void setAreaName(String areaName) {
        realmSet$areaName(areaName);
    }

    public int getAreaId() {
        return realmGet$areaId();
    }

    public void setAreaId(int areaId) {
        realmSet$areaId(areaId);
    }

    public String getApiDomain() {
        return realmGet$apiDomain();
    }

    public void setApiDomain(String apiDomain) {
        realmSet$apiDomain(apiDomain);
    }

    public String getWebDomain() {
        return realmGet$webDomain();
    }

    public void setWebDomain(String webDomain) {
        realmSet$webDomain(webDomain);
    }

    public ServerAddressManager.ServerAreaEnum getServerArea() {
        return ServerArea;
    }

    public void setServerArea(ServerAddressManager.ServerAreaEnum serverArea) {
        ServerArea = serverArea;
    }

    @Override
    public String realmGet$apiDomain() {
        return apiDomain;
    }

    @Override
    public int realmGet$areaId() {
        return areaId;
    }

    @Override
    public String realmGet$areaName() {
        return areaName;
    }

    @Override
    public String realmGet$webDomain() {
        return webDomain;
    }

    @Override
    public void realmSet$apiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    @Override
    public void realmSet$areaId(int areaId) {
        this.areaId = areaId;
    }

    @Override
    public void realmSet$areaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public void realmSet$webDomain(String webDomain) {
        this.webDomain = webDomain;
    }
}
