// Stand-in for the JNA binding of the EZ stream SDK (com.oblatix.jna; native library not available here).
// Only the device-info cache the callers use: ezstream_updateDevInfoToCache keeps what it is given,
// and nothing else.
package com.oblatix.jna;

import java.util.HashMap;
import java.util.Map;

public class EZStreamSDKJNA {
    public static final EZStreamSDKJNA sEZStreamSDKJNA = new EZStreamSDKJNA();

    public static class EZ_DEV_INFO {
        public byte[] szDevSerial = new byte[64];
        public byte[] szOperationCode = new byte[64];
        public byte[] szKey = new byte[64];
        public int iEncryptType;

        public static class ByReference extends EZ_DEV_INFO {
        }
    }

    private final Map<String, EZ_DEV_INFO> cache = new HashMap<>();

    /** Keeps the device info for serial; returns 0. */
    public synchronized int ezstream_updateDevInfoToCache(String serial, EZ_DEV_INFO info) {
        if (serial == null || info == null) {
            return -1;
        }
        EZ_DEV_INFO copy = new EZ_DEV_INFO();
        copy.szDevSerial = info.szDevSerial.clone();
        copy.szOperationCode = info.szOperationCode.clone();
        copy.szKey = info.szKey.clone();
        copy.iEncryptType = info.iEncryptType;
        cache.put(serial, copy);
        return 0;
    }
}
