/*
 * Holds one received device share: its ID, device serial, device name, sharing owner, share time
 * and a picture key. Every accessor passes its field straight through except the picture getter,
 * which turns the stored key into a full image address.
 */
package com.videogo.pre.model.share;

import unnamed.LocalInfo;

public class ShareReceiveInfo {

    /**
     * 分享ID
     */
    private int shareId;

    /**
     * 设备序列号
     */
    private String subSerial;
    /**
     * 设备名
     */
    private String deviceName;

    /**
     * 设备缩略图
     */
    private String devicePic;

    /**
     * 分享设备的用户名
     */
    private String owner;

    /**
     * 分享时间
     */
    private String shareTime;

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Builds the address from the server address LocalInfo returns for flags false and true, then
     * the stored key, then ".jpeg". A key "abc" gives that address followed by "abc.jpeg", and a
     * key never set gives one ending in "null.jpeg".
     */
    public String getDevicePic() {
        return LocalInfo.getInstance().getServerAddressWithFlags(false, true) + devicePic + ".jpeg";
    }

    public void setDevicePic(String devicePic) {
        this.devicePic = devicePic;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }
}
