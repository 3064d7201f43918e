/*
 * Carries one device's connection settings between a decoded device-list QR code and the scan
 * result list, and from a LocalDevice when exporting. Entries from a scan start ticked; entries
 * built from a LocalDevice start unticked.
 */
package com.elvoro.iVMS.entity;

import com.hik.mobileutility.DeviceQRCodeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device read from a device-list QR code (another phone's export of its local devices), as
 * the scan result list shows it: name, how it is reached (reg type 0 IP/domain, 3 DDNS, other
 * values an IP server), login, and whether the user ticked it for adding.
 */
public class LocalDeviceQRCodeInfo implements Serializable {

    /**
     * A fixed value, so serialized forms stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String deviceName;
    private String serialNo;
    private int regType;
    private String address;
    private int port;
    private String domain;
    private String user;
    private String password;
    private int channelNumber;
    /**
     * The default of true holds only for objects made with the no-argument constructor, which the
     * scan path uses.
     */
    private boolean isSelected = true;

    public LocalDeviceQRCodeInfo() {
    }

    /** The settings of a device added by address, for its QR code (not selected yet). */
    public LocalDeviceQRCodeInfo(LocalDevice device) {
        this.deviceName = device.getDeviceName();
        this.serialNo = device.serialNo;
        // Stores the mode's integer value (IP_DOMAIN 0, IPSERVER 1, DDNS 2); a null mode is stored
        // as 0.
        this.regType = device.regMode != null ? device.regMode.modeValue : 0;
        this.address = device.getAddress();
        this.port = device.getPort();
        this.domain = device.domain;
        this.user = device.getUserName();
        this.password = device.getPassword();
        // Counts the loaded channels when there are any, otherwise the stored channel count.
        this.channelNumber = device.getChannelCount();
        this.isSelected = false;
    }

    /** The devices of a decoded device-list code; an empty list when there are none. */
    public static List<LocalDeviceQRCodeInfo> switchToLocalDeviceQRCodeInfos(List<DeviceQRCodeInfo> infos) {
        List<LocalDeviceQRCodeInfo> list = new ArrayList<LocalDeviceQRCodeInfo>();
        if (infos == null) {
            return list;
        }
        // Null entries are skipped, so the result can be shorter than the decoded list.
        for (DeviceQRCodeInfo info : infos) {
            if (info == null) {
                continue;
            }
            LocalDeviceQRCodeInfo item = new LocalDeviceQRCodeInfo();
            item.deviceName = info.deviceName;
            item.serialNo = info.serialNo;
            // Every scanned entry is set to IP/domain mode, and domain stays null, whatever the
            // code carried.
            item.regType = 0;
            item.address = info.address;
            item.port = info.port;
            item.user = info.userName;
            item.password = info.password;
            item.channelNumber = info.channelNumber;
            list.add(item);
        }
        return list;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public String getDomain() {
        return domain;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }
}
