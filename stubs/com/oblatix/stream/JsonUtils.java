// Stand-in for the EZ stream client SDK (com.oblatix.stream; native library not available here).
package com.oblatix.stream;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
