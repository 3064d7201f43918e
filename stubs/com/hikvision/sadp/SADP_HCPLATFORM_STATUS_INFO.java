// Stand-in for the Hikvision SADP device discovery SDK (com.hikvision.sadp; native library not available here).
package com.hikvision.sadp;

public class SADP_HCPLATFORM_STATUS_INFO {
    public int dwSize;
    public byte byEnableHCPlatform;
    public byte[] szPassword = new byte[16];
}
