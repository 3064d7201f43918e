// Stand-in for the Hikvision SADP device discovery SDK (com.hikvision.sadp; native library not available here).
package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
    public byte[] szSerialNO = new byte[48];
    public byte[] szMAC = new byte[20];
    public byte[] szIPv4Address = new byte[16];
    public byte[] szIPv4SubnetMask = new byte[16];
    public byte[] szIPv4Gateway = new byte[16];
    public byte[] szIPv6Address = new byte[46];
    public byte[] szIPv6Gateway = new byte[46];
    public byte byIPv6MaskLen;
    public byte byDhcpEnabled;
    public byte[] szDevDesc = new byte[24];
    public byte[] szDeviceSoftwareVersion = new byte[48];
    public int dwPort;
    public int wHttpPort;
    public int byActivated;
    public int byHCPlatform;
    public int byEnableHCPlatform;
    public int byModifyVerificationCode;
}
