/*
 * Realm model for one device's network entry: domain, externalIp, internalIp and idcType strings,
 * a port, and the int fields isBackup and forceStreamType. No key is derived here: deviceSerial
 * itself carries @PrimaryKey and is stored exactly as given. Each public getter and setter
 * forwards to its realmGet$ or realmSet$ method, which reads or writes the field directly, so a
 * subclass overriding those methods intercepts every access. The parcel wrapper also uses only the
 * realmGet$ and realmSet$ methods, so state set through either path serializes the same way.
 */
package com.videogo.pre.model.device.filter;

import org.parceler.Parcel;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import unnamed.ExternalNetRealmInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
@Parcel
public class TtsInfo implements RealmModel, ExternalNetRealmInterface {
    String domain;
    String externalIp;
    String internalIp;
    /**
     * port is an int with no range check here, so any int value is stored and serialized as given.
     */
    int port;
    int forceStreamType;
    String idcType;
    /**
     * isBackup is an int, not a boolean, so every value set here is kept as it is, not only 0 and
     * 1.
     */
    int isBackup;
    @PrimaryKey
    String deviceSerial;

    /**
     * Runs the managed-object setup only for RealmObjectProxy subtypes; a plain instance keeps values
     * in its own fields.
     */
    public TtsInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDeviceSerial() {
        return realmGet$deviceSerial();
    }

    /**
     * Changing the serial changes the primary key directly; no other field holds a copy that would
     * need updating.
     */
    public void setDeviceSerial(String deviceSerial) {
        this.realmSet$deviceSerial(deviceSerial);
    }

    public String getDomain() {
        return realmGet$domain();
    }

    public void setDomain(String domain) {
        this.realmSet$domain(domain);
    }

    public String getExternalIp() {
        return realmGet$externalIp();
    }

    public void setExternalIp(String externalIp) {
        this.realmSet$externalIp(externalIp);
    }

    public String getInternalIp() {
        return realmGet$internalIp();
    }

    public void setInternalIp(String internalIp) {
        this.realmSet$internalIp(internalIp);
    }

    /**
     * Every getter in this class reads through a realmGet$ method, never the field, so overriding
     * the accessor changes what the getter returns.
     */
    public int getPort() {
        return realmGet$port();
    }

    public void setPort(int port) {
        this.realmSet$port(port);
    }

    public int getForceStreamType() {
        return realmGet$forceStreamType();
    }

    public void setForceStreamType(int forceStreamType) {
        this.realmSet$forceStreamType(forceStreamType);
    }

    public int getIsBackup() {
        return realmGet$isBackup();
    }

    public void setIsBackup(int isBackup) {
        this.realmSet$isBackup(isBackup);
    }

    public String getIdcType() {
        return realmGet$idcType();
    }

    public void setIdcType(String idcType) {
        this.realmSet$idcType(idcType);
    }

    /**
     * The realmGet$ and realmSet$ pairs below are the only code that touches the fields, and each
     * one simply reads or assigns its field.
     */
    @Override
    public int realmGet$isBackup() {
        return isBackup;
    }

    @Override
    public void realmSet$isBackup(int isBackup) {
        this.isBackup = isBackup;
    }

    @Override
    public int realmGet$port() {
        return port;
    }

    @Override
    public void realmSet$port(int port) {
        this.port = port;
    }

    @Override
    public String realmGet$domain() {
        return domain;
    }

    @Override
    public void realmSet$domain(String domain) {
        this.domain = domain;
    }

    @Override
    public String realmGet$idcType() {
        return idcType;
    }

    @Override
    public void realmSet$idcType(String idcType) {
        this.idcType = idcType;
    }

    @Override
    public String realmGet$externalIp() {
        return externalIp;
    }

    @Override
    public void realmSet$externalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    @Override
    public String realmGet$internalIp() {
        return internalIp;
    }

    @Override
    public void realmSet$internalIp(String internalIp) {
        this.internalIp = internalIp;
    }

    @Override
    public int realmGet$forceStreamType() {
        return forceStreamType;
    }

    @Override
    public void realmSet$forceStreamType(int forceStreamType) {
        this.forceStreamType = forceStreamType;
    }

    /**
     * deviceSerial is the primary key; this getter returns null until a serial is set, since the
     * constructor assigns nothing.
     */
    @Override
    public String realmGet$deviceSerial() {
        return deviceSerial;
    }

    @Override
    public void realmSet$deviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
