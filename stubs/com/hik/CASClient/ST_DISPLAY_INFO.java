// Stand-in for the Hikvision CAS client SDK (com.hik.CASClient; native library not available here).
package com.hik.CASClient;

public class ST_DISPLAY_INFO {
    public int iChannel;
    public String szCommand;
    public String szRes;
}
