/*
 * Parses the capability JSON once, and each getter then reads one flag with optInt.
 */
package com.videogo.pre.model.device.ability;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's stream capability set (ezDeviceCapability), a JSON object; V3 and V3Sec say whether
 * the device speaks P2P version 3 (plain or secured). Absent flags read as 0.
 */
public class EZDeviceCapability {

    private JSONObject json = new JSONObject();

    public EZDeviceCapability(String capability) {
        if (capability == null || capability.trim().isEmpty()) {
            return;
        }
        try {
            json = new JSONObject(capability);
        } catch (JSONException e) {
            // Bad JSON leaves an empty object, so both getters return 0 instead of throwing.
            json = new JSONObject();
        }
    }

    public int getV3() {
        return json.optInt("V3", 0);
    }

    public int getV3Sec() {
        return json.optInt("V3Sec", 0);
    }
}
