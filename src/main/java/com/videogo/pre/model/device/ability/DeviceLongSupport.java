/*
 * Parses the JSON text once, in the constructor, into a key-to-string map. getSupportString reads
 * that map, and DeviceSupport's int getters parse the strings it returns.
 */
package com.videogo.pre.model.device.ability;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The device's extended support list (supportExt), a JSON object of support key to value. An empty
 * or unreadable text declares nothing.
 */
public class DeviceLongSupport extends DeviceSupport {

    private final Map<String, String> values = new HashMap<>();

    public DeviceLongSupport(String supportExt) {
        if (supportExt == null || supportExt.trim().isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(supportExt);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is kept as text, so a numeric 1 is stored as "1" for getSupportInt
                // to parse later.
                values.put(key, json.optString(key, null));
            }
        } catch (JSONException e) {
            // Leaves the map empty, so every lookup returns null and the int getters fall back to
            // their defaults.
            values.clear();
        }
    }

    @Override
    public String getSupportString(String key) {
        return values.get(key);
    }
}
