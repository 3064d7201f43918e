/*
 * A Realm model of a camera with plain getters and setters, plus linked Realm objects for channel
 * info, the video quality options and VTM info. The setters never touch key, so after setting the
 * serial or channel the caller must call setKey before saving, or the row keeps a stale or null
 * key.
 */
package com.videogo.pre.model.camera;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A camera (a channel of a device) as the cloud lists it and the app stores it, keyed by serial
 * and channel ("serial-channel", set by setKey before storing).
 */
@RealmClass
public class CameraInfo implements RealmModel {
    @PrimaryKey
    String key;
    String cameraId;
    String deviceSerial;
    int channelNo;
    String cameraName;
    String cameraCover;
    int videoLevel;
    int isShared;
    /**
     * Starts at 1, so a new camera counts as shown until something sets it otherwise.
     */
    int isShow = 1;
    int permission;
    String inviterName;
    String streamBizUrl;
    ChannelInfo deviceChannelInfo;
    /**
     * Null until it is set; the getter returns this list itself, so adding to it changes this
     * camera.
     */
    RealmList<VideoQualityInfo> videoQualityInfos;
    VtmInfo vtmInfo;
    /** Stream type the stream server asks for; not stored. */
    public transient int forcedStreamType;

    public CameraInfo() {
        // Same proxy step as in CameraConnectionInfo: only Realm's generated proxy subclass passes
        // the instanceof check.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /** Sets the key from serial and channel, e.g. "ABC-2". */
    public void setKey() {
        // Reads the current fields, so it must run after setDeviceSerial and setChannelNo. Channel
        // 0 gives a key ending in "-0", and a null serial gives "null-" followed by the channel.
        key = deviceSerial + "-" + channelNo;
    }

    public String getKey() {
        return key;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    /**
     * Changing the serial, like changing the channel, leaves key as it was until setKey runs
     * again.
     */
    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraCover() {
        return cameraCover;
    }

    public void setCameraCover(String cameraCover) {
        this.cameraCover = cameraCover;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getStreamBizUrl() {
        return streamBizUrl;
    }

    public void setStreamBizUrl(String streamBizUrl) {
        this.streamBizUrl = streamBizUrl;
    }

    public ChannelInfo getDeviceChannelInfo() {
        return deviceChannelInfo;
    }

    public void setDeviceChannelInfo(ChannelInfo deviceChannelInfo) {
        this.deviceChannelInfo = deviceChannelInfo;
    }

    public RealmList<VideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }

    public void setVideoQualityInfos(RealmList<VideoQualityInfo> videoQualityInfos) {
        this.videoQualityInfos = videoQualityInfos;
    }

    public VtmInfo getVtmInfo() {
        return vtmInfo;
    }

    public void setVtmInfo(VtmInfo vtmInfo) {
        this.vtmInfo = vtmInfo;
    }
}
