/*
 * Wraps a JSON capability object and reads named integer flags from it, each getter returning 0
 * when its key is absent or not numeric. For {"V3":1}, getV3 gives 1 and getSc gives 0.
 */
package com.videogo.pre.model.device;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCapability {

    private JSONObject capability;

    /**
     * 构造函数
     *
     * @param jsonString JSON数据
     */
    public DeviceCapability(String jsonString) {
        // Null or empty input and malformed JSON both leave an empty object, so capability is
        // never null after construction and every getter falls back to 0.
        try {
            capability = TextUtils.isEmpty(jsonString) ?
                    new JSONObject() : new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            capability = new JSONObject();
        }
    }

    /**
     * sc
     *
     * @return sc
     */
    public int getSc() {
        // optInt also converts a numeric string such as "2" to 2, so either form of the value is
        // accepted.
        return capability != null ? capability.optInt("sc") : 0;
    }

    /**
     * V3
     *
     * @return V3
     */
    public int getV3() {
        return capability != null ? capability.optInt("V3") : 0;
    }

    /**
     * V3Sec
     *
     * @return V3Sec
     */
    public int getV3Sec() {
        return capability != null ? capability.optInt("V3Sec") : 0;
    }


    /**
     * V3Playback
     *
     * @return V3Playback
     */
    public int getV3Playback() {
        return capability != null ? capability.optInt("V3Playback") : 0;
    }

    /**
     * DirectPlayback_EndFlag
     *
     * @return DirectPlayback_EndFlag
     */
    public int getDirectPlaybackEndFlag() {
        return capability != null ? capability.optInt("DirectPlayback_EndFlag") : 0;
    }

    /**
     * NewDirectReverse
     *
     * @return NewDirectReverse
     */
    public int getDirectR() {
        return capability != null ? capability.optInt("NewDirectReverse") : 0;
    }

}
