/*
 * Stateless helpers: one copies a JSON object's members into a new HashMap, and the other decodes
 * a binary frame as UTF-8 text for the log.
 */
package com.zenvobex.websocket;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.Logger2;

/** Helpers of the panel WebSocket: option maps from JSON, and binary frames the text protocol does not use. */
public final class Utils {

    private Utils() {
    }

    /** The string values of a JSON object, by key. */
    public static Map<String, String> parseStringMap(JSONObject json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // getString also returns non-string values as text, so 5 becomes "5".
            map.put(key, json.getString(key));
        }
        return map;
    }

    /** The panel protocol is text: a binary frame is only logged. */
    public static void handleBinaryData(byte[] data) {
        // Bytes that are not valid UTF-8 are replaced in the logged text, not rejected.
        Logger2.debug("WebSocket", "binary frame ignored: " + new String(data, StandardCharsets.UTF_8));
    }
}
