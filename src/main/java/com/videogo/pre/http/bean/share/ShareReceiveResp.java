/*
 * Returns the accepted device and its cameras as restful beans. The getters hand out the fields
 * themselves, so changing the returned list changes this object.
 */
package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;

import java.util.List;

/**
 * Answer to accepting a share: the shared device and its cameras, to be kept locally.
 */
public class ShareReceiveResp extends BaseRespV3 {
    public DeviceItem deviceInfo;
    public List<CameraItem> cameraInfos;

    public DeviceItem getDeviceInfo() {
        return deviceInfo;
    }

    public List<CameraItem> getCameraInfos() {
        return cameraInfos;
    }
}
