// Stand-in for the Hikvision CAS client SDK (com.hik.CASClient; native library not available here).
package com.hik.CASClient;

public class ST_PTZ_INFO {
    public int iChannel;
    public int iPresetIndex;
    public int iSpeed;
    public String szAction;
    public String szCommand;
}
