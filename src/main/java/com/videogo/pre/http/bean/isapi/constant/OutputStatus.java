/*
 * Output module states, each with a string resource id for its label.
 */
package com.videogo.pre.http.bean.isapi.constant;

import java.io.Serializable;

import com.mivarex.mira.R;

/**
 * OUTPUT_STATUS
 */
public enum OutputStatus implements Serializable {
    notRelated(R.string.not_link),
    on(R.string.enabled),
    off(R.string.disabled),
    offline(R.string.offline),
    /**
     * resId 0 is not a valid resource id, so online has no label.
     */
    online(0),
    heartbeatAbnormal(R.string.heartbeat_timeout);

    public int resId;

    OutputStatus(int resId) {
        this.resId = resId;
    }
}
