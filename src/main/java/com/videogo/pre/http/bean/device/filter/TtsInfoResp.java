/*
 * Keyed by device serial; Map.get returns null for a device the reply omitted.
 */
package com.videogo.pre.http.bean.device.filter;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.device.filter.TtsInfo;
import java.util.Map;

/**
 * TTS (voice push) servers of the devices asked for, by device serial.
 */
public class TtsInfoResp extends BaseRespV3 {
    public Map<String, TtsInfo> ttsInfos;
}
