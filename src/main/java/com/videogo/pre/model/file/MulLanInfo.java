/*
 * Realm-stored, Parceler-serialized description of an update package: download URL, MD5 of the
 * file, version and an update-type number. Public getters and setters delegate to realmGet$ and
 * realmSet$ accessors. A Realm proxy subclass can override these accessors to back them with the
 * database instead of the plain fields.
 */
package com.videogo.pre.model.file;

import org.parceler.Parcel;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import unnamed.UpdateInfoRealmInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
@Parcel
public class MulLanInfo implements RealmModel, UpdateInfoRealmInterface {
    String downloadUrl; // 安装包下载地址
    /**
     * As the primary key, version identifies the stored record, so two infos with the same version
     * string map to one Realm row.
     */
    @PrimaryKey
    String version; //服务端产品的版本号
    String fileMd5; // 安装包的MD5
    int updateType;

    /**
     * When the instance is a Realm proxy, its object context is injected at construction so the
     * accessors can reach the database.
     */
    public MulLanInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getVersion() {
        return realmGet$version();
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    public String getDownloadUrl() {
        return realmGet$downloadUrl();
    }

    public void setDownloadUrl(String downloadUrl) {
        realmSet$downloadUrl(downloadUrl);
    }

    public String getFileMd5() {
        return realmGet$fileMd5();
    }

    public void setFileMd5(String fileMd5) {
        realmSet$fileMd5(fileMd5);
    }

    /**
     * The update type is a raw int with no range check here.
     */
    public int getUpdateType() {
        return realmGet$updateType();
    }

    public void setUpdateType(int updateType) {
        realmSet$updateType(updateType);
    }

    @Override
    public String realmGet$downloadUrl() {
        return downloadUrl;
    }

    @Override
    public String realmGet$fileMd5() {
        return fileMd5;
    }

    @Override
    public int realmGet$updateType() {
        return updateType;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$downloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void realmSet$fileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    @Override
    public void realmSet$updateType(int updateType) {
        this.updateType = updateType;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }
}
