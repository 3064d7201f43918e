package com.videogo.pre.http.bean.device.option;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * Answer of a device transfer to another account (meta.code 200 when done).
 */
public class DeviceTransferResp extends BaseRespV3 {
}
