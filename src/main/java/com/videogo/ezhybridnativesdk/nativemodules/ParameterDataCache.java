/*
 * An eagerly built singleton over a HashMap; every method locks the instance, so puts and takes
 * from different threads do not corrupt the map.
 */
package com.videogo.ezhybridnativesdk.nativemodules;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters too large for an Intent, kept in memory under a key that the Intent carries; the
 * React page takes them (get, then remove) when it opens.
 */
public final class ParameterDataCache {

    private static final ParameterDataCache INSTANCE = new ParameterDataCache();

    private final Map<String, Map<String, String>> data = new HashMap<>();

    private ParameterDataCache() {
    }

    public static ParameterDataCache getInstance() {
        return INSTANCE;
    }

    /**
     * A second put under the same key replaces the earlier map.
     */
    public synchronized void put(String key, Map<String, String> params) {
        data.put(key, params);
    }

    public synchronized Map<String, String> get(String key) {
        return data.get(key);
    }

    /**
     * Null when the key is absent or was already taken.
     */
    public synchronized Map<String, String> remove(String key) {
        return data.remove(key);
    }
}
