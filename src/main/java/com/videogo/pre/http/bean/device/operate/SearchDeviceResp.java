/*
 * V3 reply whose searchDeviceInfo stays null when the reply carries no such object.
 */
package com.videogo.pre.http.bean.device.operate;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.add.SearchDeviceInfo;

/**
 * Answer of a search for a device to add: what the cloud knows of it.
 */
public class SearchDeviceResp extends BaseRespV3 {
    public SearchDeviceInfo searchDeviceInfo;
}
