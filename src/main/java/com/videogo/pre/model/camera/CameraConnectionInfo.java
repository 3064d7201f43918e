/*
 * Stores in Realm the part of a CameraInfoEx that opening a stream needs. The copying constructor
 * builds the primary key from serial and channel, so each camera maps to a single key. Only
 * forceStreamType can be changed afterwards; the other values come from the copy.
 */
package com.videogo.pre.model.camera;

import com.videogo.camera.CameraInfoEx;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * What the app keeps locally of a camera (a channel of a device) to open its stream without asking
 * the cloud again: ids, stream type the cloud forces, stream URL, video level and abilities.
 * Keyed by serial and channel ("serial-channel").
 */
@RealmClass
public class CameraConnectionInfo implements RealmModel {
    @PrimaryKey
    String key;
    String cameraId;
    String deviceSerial;
    int channelNo;
    int forceStreamType;
    String streamBizUrl;
    int videoLevel;
    String capability;

    public CameraConnectionInfo() {
        // Realm's generated proxy subclass runs this constructor as well. The check injects the
        // proxy's object context, and for a plain instance it does nothing.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /** Copies the connection fields of a camera; cameraInfoEx must not be null. */
    public CameraConnectionInfo(CameraInfoEx cameraInfoEx) {
        // Calling this() first keeps the proxy step ahead of the field copies.
        this();
        cameraId = cameraInfoEx.getCameraId();
        deviceSerial = cameraInfoEx.getDeviceSerial();
        channelNo = cameraInfoEx.getChannelNo();
        // For example, serial "ABC" and channel 1 give "ABC-1". A null serial gives "null-1",
        // because string concatenation prints null.
        key = deviceSerial + "-" + channelNo;
        forceStreamType = cameraInfoEx.forcedStreamType;
        streamBizUrl = cameraInfoEx.streamBizUrl;
        videoLevel = cameraInfoEx.getVideoLevel();
        capability = cameraInfoEx.getCapability();
    }

    public String getKey() {
        return key;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getForceStreamType() {
        return forceStreamType;
    }

    /**
     * The only setter, so the forced stream type can be updated on a row without copying the
     * camera again.
     */
    public void setForceStreamType(int forceStreamType) {
        this.forceStreamType = forceStreamType;
    }

    public String getStreamBizUrl() {
        return streamBizUrl;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public String getCapability() {
        return capability;
    }
}
