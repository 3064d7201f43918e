// Stand-in for the Hikvision CAS client SDK (com.hik.CASClient; native library not available here).
package com.hik.CASClient;

public class ST_DEV_BASIC_INFO {
    public String szDevSerial;
}
