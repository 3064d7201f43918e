/*
 * Stand-in for the cloud API server's device switch and parameter requests (the rows of the device
 * settings page: sleep, indicator light, infrared light ...) and a device's HiDDNS domain and port
 * mapping, and its LINE alarm switch: it keeps what the app set per device.
 */
package com.mivarex.cloudstub;

/**
 * Registers handlers that store the settings the app sends on the named device in CloudState,
 * after ownedDevice checks that the signed-in account owns it. No device is contacted; values are
 * only recorded. number() turns a missing or unparseable value into -1, which the range checks
 * then reject. Switches are keyed "type:channel". A HiDDNS domain must differ, ignoring case, from
 * every other device's. Turning LINE alarms on needs the account's LINE Notify authorization.
 */
final class CloudSettingRows {

    /** The server's answer when another device already has the domain. */
    static final int CODE_DOMAIN_TAKEN = 102025;

    private CloudSettingRows() {
    }

    static void install(CloudStandIn s, CloudState st) {
        // DeviceSettingManager.setSwitchStatus: deviceSerial, enable (1 on / 0 off), type (21 sleep ...), channelNo
        s.on("/api/device/switchStatus/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int enable = number(c.param("enable"));
            int type = number(c.param("type"));
            if ((enable != 0 && enable != 1) || type <= 0) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "switch type or state unknown");
            }
            d.switches.put(type + ":" + number(c.param("channelNo")), enable);
            return null;
        });
        // DeviceSettingManager.setDeviceParam: deviceSerial, value, type (3 indicator light, 10 infrared light ...), cameraType
        s.on("/api/device/param/set", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int type = number(c.param("type"));
            if (type <= 0 || c.param("value") == null) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "parameter type or value missing");
            }
            d.params.put(type, number(c.param("value")));
            return null;
        });
        // DeviceApi.setHiddnsConfig (PUT v3/userdevices/v1/devices/{deviceSerial}/hiddns): domain, mappingMode, cmdPort, httpPort
        s.on("*.setHiddnsConfig", c -> {
            CloudState.Device d = ownedDevice(st, c);
            String domain = c.param("domain");
            int mode = number(c.param("mappingMode"));
            if (domain == null || domain.isEmpty() || (mode != 0 && mode != 1)) {
                throw new CloudCall.Fail(99994, "domain or mapping mode wrong");
            }
            for (CloudState.Device other : st.devices.values()) {
                if (other != d && domain.equalsIgnoreCase(other.hiddnsDomain)) {
                    throw new CloudCall.Fail(CODE_DOMAIN_TAKEN, "domain taken");
                }
            }
            d.hiddnsDomain = domain;
            d.hiddnsMappingMode = mode;
            d.hiddnsCmdPort = Math.max(0, number(c.param("cmdPort")));
            d.hiddnsHttpPort = Math.max(0, number(c.param("httpPort")));
            return null;
        });
        installLineSwitch(s, st);
    }

    /** LINE Notify is not authorized for the account (turning LINE alarms on needs it). */
    static final int CODE_LINE_NOT_AUTHORIZED = 40000001;

    /** DeviceOptionApi's LINE alarm switch of a device (line link row, LineSwitchActivity). */
    static void installLineSwitch(CloudStandIn s, CloudState st) {
        // getLineSwitchStatus (GET /v3/line/v1/alarm/{deviceSerial}/switch): deviceBindInfo {deviceSerial, status}
        s.on("DeviceOptionApi.getLineSwitchStatus", c -> {
            CloudState.Device d = ownedDevice(st, c);
            java.util.Map<String, Object> info = new java.util.LinkedHashMap<>();
            info.put("deviceSerial", d.serial);
            info.put("status", d.lineAlarmStatus);
            java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("deviceBindInfo", info);
            return m;
        });
        // setLineSwitchStatus (PUT /v3/line/v1/alarm/{deviceSerial}/{operation}): 1 on, 0 off; on needs LINE Notify
        s.on("DeviceOptionApi.setLineSwitchStatus", c -> {
            CloudState.Device d = ownedDevice(st, c);
            int operation = number(c.param("operation"));
            if (operation != 0 && operation != 1) {
                throw new CloudCall.Fail(CloudStandIn.CODE_SERVER_ERROR, "operation unknown");
            }
            if (operation == 1 && !c.user().lineNotifyAuthorized) {
                throw new CloudCall.Fail(CODE_LINE_NOT_AUTHORIZED, "LINE Notify not authorized");
            }
            d.lineAlarmStatus = operation;
            return null;
        });
    }

    private static int number(String text) {
        try {
            return text == null ? -1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The device a request names (deviceSerial), which the signed-in account must own. */
    private static CloudState.Device ownedDevice(CloudState st, CloudCall c) {
        CloudState.Account a = c.user();
        String serial = c.param("deviceSerial", "serial");
        CloudState.Device d = serial == null ? null : st.devices.get(serial);
        if (d == null || !a.userId.equals(d.ownerUserId)) {
            throw new CloudCall.Fail(CloudStandIn.CODE_DEVICE_UNKNOWN, "no such device");
        }
        return d;
    }
}
