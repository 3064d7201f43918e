/*
 * Keyed by device serial; the map stays null when the reply omits it.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.KmsInfo;
import java.util.Map;

/**
 * Key (KMS) information of the devices asked for, by device serial.
 */
public class KmsInfoResp extends BaseRespV3 {
    public Map<String, KmsInfo> kmsInfos;
}
