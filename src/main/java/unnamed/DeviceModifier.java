/*
 * One shared instance keeps a started flag and a callback that the SDK calls for each device it
 * finds. sendInquiry starts the SDK with that callback or, once started, asks again. clearup
 * empties the manager's list. modifyDevice and toSadpDevice convert between SADPDevice fields and
 * the SDK's fixed byte arrays.
 */
package unnamed;

import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.elvoro.iVMS.manager.sadpdevice.SADPDeviceManager;
import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.SADP_DEV_NET_PARAM;
import com.hikvision.sadp.Sadp;
import com.mivarex.ys.pub.utils.SadpUtils;
import com.videogo.device.SADPDevice;

import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;

/**
 * Talks to the SADP search SDK for the LAN device list: starts the search, asks the LAN again,
 * clears what was found, and changes a found device's network parameters. Each device the SDK
 * reports goes into SADPDeviceManager and a RefreshSadpListEvent is posted.
 */
public final class DeviceModifier {

    private static final DeviceModifier INSTANCE = new DeviceModifier();

    /**
     * Set by the result of each SADP_Start_V30 attempt. clearup leaves it as it is.
     */
    private boolean started;

    /**
     * Runs on whatever thread the SDK calls it from. Devices whose serial reads as empty are
     * dropped before they reach SADPDeviceManager.
     */
    private final DeviceFindCallBack findCallBack = new DeviceFindCallBack() {
        @Override
        public void fDeviceFindCallBack(SADP_DEVICE_INFO info) {
            if (info == null) {
                return;
            }
            SADPDevice device = toSadpDevice(info);
            if (device.getSerialNo() == null || device.getSerialNo().isEmpty()) {
                return;
            }
            SADPDeviceManager.getInstance().addDevice(device);
            EventBus.getDefault().post(new RefreshSadpListEvent());
        }
    };

    private DeviceModifier() {
    }

    public static DeviceModifier getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SADP search if needed (also when another search, adding or unbinding a device, has
     * stopped the SDK since) and asks the LAN again; false when the SDK could not start.
     */
    public synchronized boolean sendInquiry() {
        // Example: on the first call started is false, so SADP_SendInquiry is not even tried and
        // the start branch runs. Later calls try SADP_SendInquiry: a result of 1 returns true at
        // once, anything else restarts the SDK with the same callback.
        if (!started || Sadp.getInstance().SADP_SendInquiry() != 1) {
            started = Sadp.getInstance().SADP_Start_V30(findCallBack);
            // Logs 0 as the error code on success, otherwise the SDK's last error.
            SadpUtils.logMethodResult("SADP_Start_V30()", started ? 0 : Sadp.getInstance().SADP_GetLastError(), started);
            if (!started) {
                return false;
            }
            // Starting the search already reports the devices, no second inquiry needed.
            return true;
        }
        return true;
    }

    /** Forgets the devices found so far. */
    public synchronized void clearup() {
        SADPDeviceManager.getInstance().clear();
        // The SDK clear-up is called through SadpUtils only after a successful start. The
        // manager's list is cleared either way.
        if (started) {
            SadpUtils.callSadpMethod("SADP_Clearup()");
        }
    }

    /**
     * Sends the edited network parameters of a found device (matched by its MAC address), checked
     * with the admin password; true when the device took them.
     */
    public boolean modifyDevice(String password, SADPDevice device) {
        // A null device or password returns false without contacting the SDK.
        if (device == null || password == null) {
            return false;
        }
        SADP_DEV_NET_PARAM param = new SADP_DEV_NET_PARAM();
        // Each address is copied into the param's own array. A null field leaves that array as it
        // was created.
        put(device.ipv4Address, param.szIPv4Address);
        put(device.subnetMask, param.szIPv4SubnetMask);
        put(device.ipv4Gateway, param.szIPv4Gateway);
        put(device.ipv6Address, param.szIPv6Address);
        put(device.ipv6Gateway, param.szIPv6Gateway);
        // Ports and the DHCP flag are passed unconverted.
        param.wPort = device.port;
        param.wHttpPort = device.httpPort;
        param.byDhcpEnabled = device.dhcpEnabled;
        // The device is matched by macAddress, so the MAC read during the search must be kept
        // unchanged for this call.
        int result = Sadp.getInstance().SADP_ModifyDeviceNetParam(device.macAddress, password, param);
        SadpUtils.logMethodResult("SADP_ModifyDeviceNetParam()", result == 1 ? 0 : Sadp.getInstance().SADP_GetLastError(), result == 1);
        // Only the result 1 counts as success.
        return result == 1;
    }

    /**
     * Static, so it can be used without the callback. It fills every field from the SDK struct,
     * turning byte arrays into strings with text().
     */
    static SADPDevice toSadpDevice(SADP_DEVICE_INFO info) {
        SADPDevice device = new SADPDevice();
        device.ipv4Address = text(info.szIPv4Address);
        device.ipv4Gateway = text(info.szIPv4Gateway);
        device.subnetMask = text(info.szIPv4SubnetMask);
        device.ipv6Address = text(info.szIPv6Address);
        device.ipv6Gateway = text(info.szIPv6Gateway);
        device.ipv6MaskLen = info.byIPv6MaskLen;
        device.macAddress = text(info.szMAC);
        device.serialNo = text(info.szSerialNO);
        device.description = text(info.szDevDesc);
        // port comes from dwPort, while httpPort below comes from wHttpPort.
        device.port = info.dwPort;
        // The SDK reports 0 for an activated device and 1 for one still to activate.
        device.activated = info.byActivated == 0;
        device.dhcpEnabled = info.byDhcpEnabled;
        device.httpPort = info.wHttpPort;
        device.softwareVersion = text(info.szDeviceSoftwareVersion);
        return device;
    }

    private static String text(byte[] bytes) {
        if (bytes == null) {
            // A null array reads as an empty string, so a device with no serial bytes is then
            // dropped by the callback's empty check.
            return "";
        }
        int n = 0;
        // Stops at the first zero byte. Example: bytes A, B, 0, C give "AB". With no zero byte,
        // the whole array is used.
        while (n < bytes.length && bytes[n] != 0) {
            n++;
        }
        // Decoded as UTF-8 and stripped of surrounding whitespace.
        return new String(bytes, 0, n, StandardCharsets.UTF_8).trim();
    }

    private static void put(String value, byte[] target) {
        if (value == null) {
            return;
        }
        byte[] b = value.getBytes(StandardCharsets.UTF_8);
        // Copies at most target.length bytes. A longer value is cut at that length, and a shorter
        // one leaves the rest of target unchanged. Example: a 5-byte value in a 16-byte array
        // fills bytes 0 to 4 only.
        System.arraycopy(b, 0, target, 0, Math.min(b.length, target.length));
    }
}
