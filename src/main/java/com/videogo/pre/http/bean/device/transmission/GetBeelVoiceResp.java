/*
 * Carries two results, the cloud's BaseRespV3 status and the device's own rc; check both before
 * reading auIn and auOut.
 */
package com.videogo.pre.http.bean.device.transmission;

import com.videogo.pre.http.bean.BaseRespV3;

/**
 * A doorbell's volumes as the device reports them through the cloud: microphone (auIn) and
 * loudspeaker (auOut), each 0 to 100; rc is the device's own result (1: read).
 */
public class GetBeelVoiceResp extends BaseRespV3 {
    public int rc;
    public int auIn;
    public int auOut;
}
