/*
 * Realm model, also annotated for Parceler, holding a serial, channel number, port, domain, two IP
 * strings and several int flags under a String primary key. The key is deviceSerial, a hyphen,
 * then channelNo, and is derived only when generateKey runs, which the two-argument constructor,
 * setDeviceSerial and setChannelNo do. Code that changes serial or channel any other way leaves
 * the old key in place until generateKey is called.
 */
package com.videogo.pre.model.camera;

import org.parceler.Parcel;

import unnamed.DeviceAccessRealmInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.RealmClass;
import io.realm.RealmModel;

@RealmClass
@Parcel
public class VtmInfo implements RealmModel, DeviceAccessRealmInterface {
    String deviceSerial;
    /**
     * Primary key, normally deviceSerial + "-" + channelNo, so two instances with the same serial
     * and channel get the same key; setKey and realmSet$key can store any other value.
     */
    @PrimaryKey
    String key;
    int isBackup;
    int channelNo;
    int port;
    String domain;
    String idcType;
    String externalIp;
    String internalIp;
    int forceStreamType;

    public VtmInfo() {
        // managed proxies need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Serial and channel are set before generateKey, which reads both: serial "ABC123" and channel
     * 2 give key "ABC123-2", whereas computing it first would have produced "null-0" from the
     * unset fields.
     */
    public VtmInfo(String serial, int channelNo) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$deviceSerial(serial);
        realmSet$channelNo(channelNo);
        generateKey();
    }

    /**
     * Reads through realmGet$ so overriding subclasses are honoured; string concatenation turns a
     * null serial into "null-" plus the channel, e.g. "null-1", instead of throwing.
     */
    public void generateKey() {
        realmSet$key(realmGet$deviceSerial() + "-" + realmGet$channelNo());
    }

    public String getKey() {
        return realmGet$key();
    }

    /**
     * Stores the value unchecked; a later setDeviceSerial or setChannelNo replaces it with the
     * derived form.
     */
    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    public void setDeviceSerial(String deviceSerial) {
        realmSet$deviceSerial(deviceSerial);
        generateKey();
    }

    public int getChannelNo() {
        return realmGet$channelNo();
    }

    /**
     * Regenerates the key, so moving serial "ABC123" from channel 1 to 3 changes key from
     * "ABC123-1" to "ABC123-3".
     */
    public void setChannelNo(int channelNo) {
        realmSet$channelNo(channelNo);
        generateKey();
    }

    public String getDomain() {
        return realmGet$domain();
    }

    public void setDomain(String domain) {
        realmSet$domain(domain);
    }

    public String getExternalIp() {
        return realmGet$externalIp();
    }

    public void setExternalIp(String externalIp) {
        realmSet$externalIp(externalIp);
    }

    public String getInternalIp() {
        return realmGet$internalIp();
    }

    public void setInternalIp(String internalIp) {
        realmSet$internalIp(internalIp);
    }

    public int getPort() {
        return realmGet$port();
    }

    public void setPort(int port) {
        realmSet$port(port);
    }

    public int getForceStreamType() {
        return realmGet$forceStreamType();
    }

    public void setForceStreamType(int forceStreamType) {
        realmSet$forceStreamType(forceStreamType);
    }

    public int getIsBackup() {
        return realmGet$isBackup();
    }

    public void setIsBackup(int isBackup) {
        realmSet$isBackup(isBackup);
    }

    public String getIdcType() {
        return realmGet$idcType();
    }

    public void setIdcType(String idcType) {
        realmSet$idcType(idcType);
    }

    /**
     * The realmGet$ and realmSet$ methods read and write the bare fields; unlike the public
     * setters they never regenerate key, which lets the parcel reader restore a key exactly as
     * written.
     */
    @Override
    public int realmGet$channelNo() {
        return channelNo;
    }

    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public String realmGet$domain() {
        return domain;
    }

    @Override
    public String realmGet$externalIp() {
        return externalIp;
    }

    @Override
    public int realmGet$forceStreamType() {
        return forceStreamType;
    }

    @Override
    public String realmGet$idcType() {
        return idcType;
    }

    @Override
    public String realmGet$internalIp() {
        return internalIp;
    }

    @Override
    public int realmGet$isBackup() {
        return isBackup;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public int realmGet$port() {
        return port;
    }

    @Override
    public void realmSet$channelNo(int value) {
        channelNo = value;
    }

    @Override
    public void realmSet$deviceSerial(String value) {
        deviceSerial = value;
    }

    @Override
    public void realmSet$domain(String value) {
        domain = value;
    }

    @Override
    public void realmSet$externalIp(String value) {
        externalIp = value;
    }

    @Override
    public void realmSet$forceStreamType(int value) {
        forceStreamType = value;
    }

    @Override
    public void realmSet$idcType(String value) {
        idcType = value;
    }

    @Override
    public void realmSet$internalIp(String value) {
        internalIp = value;
    }

    @Override
    public void realmSet$isBackup(int value) {
        isBackup = value;
    }

    @Override
    public void realmSet$key(String value) {
        key = value;
    }

    @Override
    public void realmSet$port(int value) {
        port = value;
    }
}
