/*
 * Extends BaseRespV3; cameraInfos is null when the answer carries no list.
 */
package com.videogo.pre.http.bean.camera;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.camera.CameraInfo;

import java.util.List;

/**
 * The cameras (channels) of a device.
 */
public class CameraListResp extends BaseRespV3 {
    public List<CameraInfo> cameraInfos;
}
