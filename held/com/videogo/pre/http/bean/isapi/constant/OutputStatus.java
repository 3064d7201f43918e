package com.videogo.pre.http.bean.isapi.constant;

import java.io.Serializable;

import unnamed.AppResources2;

/**
 * OUTPUT_STATUS
 */
public enum OutputStatus implements Serializable {
    /**
     * Constant names are the wire values and must keep their spelling.
     */
    notRelated(AppResources2.string.not_link),
    on(AppResources2.string.enabled),
    off(AppResources2.string.disabled),
    offline(AppResources2.string.offline),
    /**
     * Has no display string; code showing resId must skip online rather than resolve 0.
     */
    online(0),
    heartbeatAbnormal(AppResources2.string.heartbeat_timeout);

    public int resId;

    OutputStatus(int resId) {
        this.resId = resId;
    }
}
