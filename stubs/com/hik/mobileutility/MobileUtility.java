// Stand-in for the Hikvision mobile utility library (com.hik.mobileutility; native library not available
// here). The device-list QR code is read in the form the app's own generator writes it
// (unnamed.QRCodeGenerator.buildContent: a JSON list of the devices' settings); each device comes back
// with the name, serial, address, port, user, password and channel count the code carries. Any other
// text holds no device list.
package com.hik.mobileutility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class MobileUtility {
    private static final MobileUtility instance = new MobileUtility();

    public static MobileUtility getInstance() {
        return instance;
    }

    public ArrayList<DeviceQRCodeInfo> getDeviceList(String qrCode) {
        ArrayList<DeviceQRCodeInfo> list = new ArrayList<>();
        if (qrCode == null || !qrCode.trim().startsWith("[")) {
            return list;
        }
        try {
            JSONArray devices = new JSONArray(qrCode.trim());
            for (int i = 0; i < devices.length(); i++) {
                JSONObject d = devices.getJSONObject(i);
                DeviceQRCodeInfo info = new DeviceQRCodeInfo();
                info.deviceName = d.optString("deviceName", null);
                info.serialNo = d.optString("serialNo", null);
                info.address = d.optString("address", null);
                info.port = d.optInt("port");
                info.userName = d.optString("user", null);
                info.password = d.optString("password", null);
                info.channelNumber = d.optInt("channelNumber");
                list.add(info);
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }
}
