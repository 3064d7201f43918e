// Stand-in for the Hikvision mobile utility library (com.hik.mobileutility; native library not available
// here): one device read from a device-list QR code.
package com.hik.mobileutility;

public class DeviceQRCodeInfo {
    public String deviceName;
    public String serialNo;
    public String address;
    public int port;
    public String userName;
    public String password;
    public int channelNumber;
}
