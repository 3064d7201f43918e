// Stand-in for the Hikvision mobile utility library (com.hik.mobileutility; native library not available
// here). The device-list QR format is not decoded: the text is read as a list of device serials, and
// those that standin.DeviceRegistry knows come back with their settings.
package com.hik.mobileutility;

import java.util.ArrayList;

import standin.DeviceRegistry;
import standin.StandInDevice;

public class MobileUtility {
    private static final MobileUtility instance = new MobileUtility();

    public static MobileUtility getInstance() {
        return instance;
    }

    public ArrayList<DeviceQRCodeInfo> getDeviceList(String qrCode) {
        ArrayList<DeviceQRCodeInfo> list = new ArrayList<>();
        if (qrCode == null) {
            return list;
        }
        for (String token : qrCode.split("[^A-Za-z0-9]+")) {
            StandInDevice d = DeviceRegistry.bySerial(token);
            if (d == null) {
                continue;
            }
            DeviceQRCodeInfo info = new DeviceQRCodeInfo();
            info.deviceName = d.model != null ? d.model : d.serial;
            info.serialNo = d.serial;
            info.address = d.address;
            info.port = d.port;
            info.userName = d.user;
            info.password = d.password;
            info.channelNumber = d.channels;
            list.add(info);
        }
        return list;
    }
}
