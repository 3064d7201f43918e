// Stand-in for the Hikvision SADP device discovery SDK (com.hikvision.sadp; native library not available here).
package com.hikvision.sadp;

public class SADP_VERIFICATION_CODE_INFO {
    public int dwSize;
    public byte[] szPassword = new byte[16];
    public byte[] szVerificationCode = new byte[16];
}
