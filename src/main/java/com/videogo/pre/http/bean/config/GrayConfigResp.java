/*
 * Extends BaseRespV3. A key that is present but maps to null is not the same as a missing key.
 */
package com.videogo.pre.http.bean.config;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.config.GrayConfig;

import java.util.Map;

/**
 * Gray (staged) features: for each key asked for, its configuration, or null when it has none.
 */
public class GrayConfigResp extends BaseRespV3 {
    public Map<String, GrayConfig> grayConfigInfos;
}
