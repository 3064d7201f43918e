/*
 * Plain data holder for one device found by a SADP search. parseFrom copies a native
 * SADP_DEVICE_INFO record into it, running each byte-array text field through HexCodec and
 * getContent. The numeric status and port fields are copied as they are. The two constructors
 * instead build an entry from a serial number and four status bytes. getStatus reduces the three
 * status flags to one of the STATUS_* constants.
 */
package com.mivarex.ys.pub.sadp;

import com.hikvision.sadp.SADP_DEVICE_INFO;

import java.io.Serializable;

import unnamed.HexCodec;

/**
 * Sadp设备信息
 *
 */
@SuppressWarnings({"unused", "SameReturnValue"})
public class SadpDeviceInfo implements Serializable {
    /**
     * 设备已激活，已选择但未开启HC平台接入服务
     */
    public static final int STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL = 1;
    /**
     * 设备未被激活
     */
    public static final int STATUS_NOT_ACTIVED = 2;
    /**
     * 其它状态信息
     */
    public static final int STATUS_ACTIVED_OTHER = 3;
    // 设备IPv4地址
    public String ipV4Address = "";
    // 设备网关
    public String mIPV4GateWay = "";
    public String mIPV4SubnetMask = "";
    public String mIPV6Address = "";
    public String mIPV6GateWay = "";
    private int mIPV6MaskLen = 0;
    public String mMacAddress = "";
    public String mDeviceType = "";
    public int mDHCPEnable = 0;
    // Defaults of 8000 and 80 for port and httpPort apply only to entries built by a constructor,
    // because parseFrom overwrites both from the native record.
    public int port = 8000;
    // 设备完整序列号
    public String fullSerialNo = "";
    public int httpPort = 80;
    public String mSoftwareVersion = "";
    // 设备激活状态，1表示未激活
    public int isActivated;
    // 设备是否选择开启HC平台接入服务
    public int enableHCPlatform;
    // 设备是否开启HC平台接入服务
    public int isOpenHCPlatform;
    // 是否修改密码标志
    public int isModifyPassword;

    // 设备序列号
    public String deviceSerialNo = "";

    public SadpDeviceInfo() {
    }

    // deviceSerialNo keeps its empty default here; only the six-argument overload fills it.
    public SadpDeviceInfo(String serialNo, byte isActivated, byte enableHCPlatform, byte isOpenHCPlatform, byte isModifyPassword) {
        this.fullSerialNo = serialNo;
        this.isActivated = isActivated;
        this.enableHCPlatform = enableHCPlatform;
        this.isOpenHCPlatform = isOpenHCPlatform;
        this.isModifyPassword = isModifyPassword;
    }

    // The byte arguments widen to int, so a byte of 1 compares equal to 1 in getStatus.
    public SadpDeviceInfo(String serialNo,String deviceSerialNo, byte isActivated, byte enableHCPlatform, byte isOpenHCPlatform, byte isModifyPassword) {
        this.isActivated = isActivated;
        this.enableHCPlatform = enableHCPlatform;
        this.isOpenHCPlatform = isOpenHCPlatform;
        this.isModifyPassword = isModifyPassword;
        this.deviceSerialNo = deviceSerialNo;
        this.fullSerialNo = serialNo;
    }

    /**
     * 获取设备状态信息
     *
     * @return 设备状态信息
     */
    public int getStatus() {
        // isActivated is checked first, so a value of 1 gives STATUS_NOT_ACTIVED whatever the HC
        // flags are.
        if (isActivated == 1) {
            return STATUS_NOT_ACTIVED;
        } else {
            // Example: isActivated 0, enableHCPlatform 1, isOpenHCPlatform 0 gives
            // STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL. If isOpenHCPlatform were 1, or
            // enableHCPlatform 0, the result would be STATUS_ACTIVED_OTHER.
            if (enableHCPlatform == 1 && isOpenHCPlatform != 1) {
                return STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL;
            } else {
                return STATUS_ACTIVED_OTHER;
            }
        }
    }

    public static SadpDeviceInfo parseFrom(SADP_DEVICE_INFO sadpDeviceInfo) {
        SadpDeviceInfo sadpDeviceInfo1 = new SadpDeviceInfo();
        sadpDeviceInfo1.fullSerialNo = getContent(sadpDeviceInfo.szSerialNO);
        sadpDeviceInfo1.ipV4Address = getContent(sadpDeviceInfo.szIPv4Address);
        sadpDeviceInfo1.mIPV4GateWay = getContent(sadpDeviceInfo.szIPv4Gateway);
        sadpDeviceInfo1.mIPV4SubnetMask = getContent(sadpDeviceInfo.szIPv4SubnetMask);
        sadpDeviceInfo1.mIPV6Address = getContent(sadpDeviceInfo.szIPv6Address);
        sadpDeviceInfo1.mIPV6GateWay = getContent(sadpDeviceInfo.szIPv6Gateway);
        sadpDeviceInfo1.mIPV6MaskLen = sadpDeviceInfo.byIPv6MaskLen;
        sadpDeviceInfo1.mMacAddress = getContent(sadpDeviceInfo.szMAC);
        sadpDeviceInfo1.mDeviceType = getContent(sadpDeviceInfo.szDevDesc);
        sadpDeviceInfo1.mDHCPEnable = sadpDeviceInfo.byDhcpEnabled;
        sadpDeviceInfo1.httpPort = sadpDeviceInfo.wHttpPort;
        sadpDeviceInfo1.port = sadpDeviceInfo.dwPort;
        sadpDeviceInfo1.mSoftwareVersion = getContent(sadpDeviceInfo.szDeviceSoftwareVersion);
        sadpDeviceInfo1.isActivated = sadpDeviceInfo.byActivated;
        // byHCPlatform feeds enableHCPlatform and byEnableHCPlatform feeds isOpenHCPlatform.
        // getStatus reads the first as "selected" and the second as "opened".
        sadpDeviceInfo1.enableHCPlatform = sadpDeviceInfo.byHCPlatform;
        sadpDeviceInfo1.isOpenHCPlatform = sadpDeviceInfo.byEnableHCPlatform;
        sadpDeviceInfo1.isModifyPassword = sadpDeviceInfo.byModifyVerificationCode;
        return sadpDeviceInfo1;
    }

    // Each native text field goes through HexCodec before being turned into a String with the
    // platform default charset.
    private static String getContent(byte[] bytes) {
        byte[] buffer = HexCodec.INSTANCE.decode(bytes);
        return new String(buffer);
    }
}
