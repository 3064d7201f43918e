package com.videogo.pre.http.bean.device.option;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Answer of adding a phone to a device's white list (meta.code 200 when done).
 */
public class DeviceAddWhiteListRes extends BaseRespV3 {
}
