/*
 * ReflectionUtils fills the marked fields from one camera's JSON, and absent keys leave the
 * defaults, so isShow stays 1 and a camera is shown unless the answer says otherwise.
 */
package com.videogo.restful.bean.resp;

import com.videogo.camera.CameraInfoEx;

import unnamed.SerializedField;

/**
 * A camera (a channel of a device) as the cloud describes it (the cameras of a DVR, of a share
 * accept), turned into the app's CameraInfoEx by {@link #convToCameraInfo()}.
 */
@SerializedField
public class CameraItem {
    @SerializedField(value = "cameraId")
    public String cameraId;
    @SerializedField(value = "cameraName")
    public String cameraName;
    @SerializedField(value = "deviceSerial")
    public String deviceSerial;
    @SerializedField(value = "channelNo")
    public int channelNo;
    @SerializedField(value = "status")
    public int status;
    @SerializedField(value = "videoLevel")
    public int videoLevel;
    @SerializedField(value = "isShared")
    public int isShared;
    @SerializedField(value = "isShow")
    public int isShow = 1;

    /**
     * Only isShow exactly 1 means shown, so 0 or 2 hide the camera, while any non-zero isShared
     * makes it available; neither number is copied as such.
     */
    public CameraInfoEx convToCameraInfo() {
        CameraInfoEx info = new CameraInfoEx();
        info.setCameraId(cameraId);
        info.setCameraName(cameraName);
        info.setDeviceSerial(deviceSerial);
        info.setChannelNo(channelNo);
        info.setStatus(status);
        info.setVideoLevel(videoLevel);
        info.setShown(isShow == 1);
        info.available = isShared != 0;
        return info;
    }
}
