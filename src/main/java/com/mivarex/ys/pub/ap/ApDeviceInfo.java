/*
 * Holds the network and activation details of one device during setup as public fields that
 * callers read and write directly. An instance can be created empty, created from a serial number
 * and status flag bytes, or copied from a SadpDeviceInfo by convertBySadp. convertBySadp also
 * marks the copy as configured some way other than AP. getStatus folds the activation and HC
 * platform flags into one of three status codes.
 */
package com.mivarex.ys.pub.ap;

import com.mivarex.ys.pub.sadp.SadpDeviceInfo;

import java.io.Serializable;

public class ApDeviceInfo implements Serializable {
    public static final int NET_CONFIG_AP = 1;      // 通过AP配网
    public static final int NET_CONFIG_OTHER = 2;   // 通过其它方式配网
    public static final int STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL = 1; // 已激活未使能，未开启HC协议
    public static final int STATUS_NOT_ACTIVED = 2; //未激活
    public static final int STATUS_ACTIVED_OTHER = 3; // 其它状态
    /**
     * Instances keep these defaults until a constructor or convertBySadp overwrites them: AP
     * configuration, port 8000, HTTP port 80, and empty strings rather than null.
     */
    public int netConfigType = NET_CONFIG_AP;
    public String ipV4Address = "";
    public int port = 8000;
    public String deviceSerialNo = "";
    public String verifyCode = "";
    public String fullSerialNo = "";
    public int isActivated;
    public int enableHCPlatform;
    public int isOpenHCPlatform;
    public int isModifyPassword;
    public int httpPort = 80;
    public String mSoftwareVersion = "";
    public AP_TYPE apConfigType = AP_TYPE.HIK_PRIVATE;

    public ApDeviceInfo() {

    }

    /**
     *
     * @param fullSerialNo 设备唯一序列号 1个字节, byVersionType, byDeviceType, wDeviceType, 10个字节, 设备序列号字符串
     */
    public ApDeviceInfo(String fullSerialNo, byte isActivated, byte enableHCPlatform, byte isOpenHCPlatform,
            byte isModifyPassword) {
        // Each byte flag is widened to int with its sign, so a byte of -1 stays -1 and never
        // counts as 1 in getStatus.
        this.fullSerialNo = fullSerialNo;
        this.isActivated = isActivated;
        this.enableHCPlatform = enableHCPlatform;
        this.isOpenHCPlatform = isOpenHCPlatform;
        this.isModifyPassword = isModifyPassword;
    }

    public ApDeviceInfo(String fullSerialNo, String deviceSerialNo, byte isActivated, byte enableHCPlatform,
            byte isOpenHCPlatform,
            byte isModifyPassword) {
        // Unlike the first constructor, this one also stores the short deviceSerialNo; the
        // address, ports and software version keep their defaults.
        this.isActivated = isActivated;
        this.enableHCPlatform = enableHCPlatform;
        this.isOpenHCPlatform = isOpenHCPlatform;
        this.isModifyPassword = isModifyPassword;
        this.deviceSerialNo = deviceSerialNo;
        this.fullSerialNo = fullSerialNo;
    }


    /**
     * Checks run in order and the first match wins. isActivated == 1 returns STATUS_NOT_ACTIVED
     * whatever the HC flags hold. Otherwise enableHCPlatform 1 with isOpenHCPlatform 0 returns
     * STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL. Any other mix, such as 0, 0, 0, returns
     * STATUS_ACTIVED_OTHER.
     */
    public int getStatus() {
        if (isActivated == 1) {
            return STATUS_NOT_ACTIVED;
        }

        if (enableHCPlatform == 1 && isOpenHCPlatform != 1) {
            return STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL;
        }
        return STATUS_ACTIVED_OTHER;
    }

    public static ApDeviceInfo convertBySadp(SadpDeviceInfo sadpDevice) {
        // A null source returns null rather than an empty object, so callers must check the
        // result.
        if (sadpDevice == null) {
            return null;
        }
        ApDeviceInfo deviceInfo = new ApDeviceInfo();
        deviceInfo.isActivated = sadpDevice.isActivated;
        deviceInfo.isOpenHCPlatform = sadpDevice.isOpenHCPlatform;
        deviceInfo.isModifyPassword = sadpDevice.isModifyPassword;
        deviceInfo.enableHCPlatform = sadpDevice.enableHCPlatform;
        deviceInfo.deviceSerialNo = sadpDevice.deviceSerialNo;
        deviceInfo.fullSerialNo = sadpDevice.fullSerialNo;
        deviceInfo.httpPort = sadpDevice.httpPort;
        deviceInfo.port = sadpDevice.port;
        deviceInfo.ipV4Address = sadpDevice.ipV4Address;
        deviceInfo.mSoftwareVersion = sadpDevice.mSoftwareVersion;
        // verifyCode and apConfigType are not copied and keep their defaults, while netConfigType
        // is always set to NET_CONFIG_OTHER for objects built this way.
        deviceInfo.netConfigType = NET_CONFIG_OTHER;
        return deviceInfo;
    }

}
