/*
 * Read soundEnable first: when it is 0 the host has no voice prompt, and soundStatus says nothing
 * useful.
 */
package com.videogo.pre.http.bean.device.transmission.alarmhost;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * An alarm host's voice prompt as it reports it through the cloud: whether the host has voice
 * prompts (soundEnable, 0: none) and whether they are on (soundStatus, 0: off).
 */
public class GetVoiceStateResp extends BaseRespV3 {
    public int soundEnable;
    public int soundStatus;
}
