/*
 * register writes into the map the caller supplies, keyed by path with a fully qualified class
 * name as value; calling it twice just rewrites the same entry.
 */
package com.videogo.dispatch;

import java.util.Map;

/**
 * The table of scanned-code paths and the dispatcher classes that handle them, which
 * DispatcherRepository instantiates by name the first time a path is met.
 */
public class DispatcherRegister {

    /** Path of a profile code: another user offers an account that devices can be shared with. */
    public static final String PATH_DEVICE_SHARE = "share";

    public static void register(Map<String, String> table) {
        table.put(PATH_DEVICE_SHARE, "com.videogo.scan.dispatch.DeviceShareDispatcher");
    }
}
