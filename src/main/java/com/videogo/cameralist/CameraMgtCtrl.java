/*
 * Wraps the cloud calls of the device add and refresh flows. Each method builds a DeviceOperateApi
 * or DeviceApi client from RetrofitFactory's domain Retrofit and runs the request on the calling
 * thread with execute(), so every public call blocks. refreshDevice is the hub: addDevice,
 * verifyDevice, syncDeviceName, updateDevice and getCamera all go through it. It writes the answer
 * into DeviceManager and CameraManager, and the callers then read the result back from there. The
 * copy helpers map the filtered parts of one device list answer onto a DeviceInfoEx, looking each
 * part up by the device's serial.
 */
package com.videogo.cameralist;

import android.content.Context;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.api.DeviceOperateApi;
import com.videogo.pre.http.bean.device.DeviceListResp;
import com.videogo.pre.http.bean.device.operate.SearchDeviceResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceInfo;
import com.videogo.pre.model.device.filter.DeviceStatusInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.Logger2;
import unnamed.SearchDeviceOperate;

/**
 * Blocking cloud operations on the account's devices (run them off the UI thread): search a device
 * by serial before adding it, add it with its verify code, reload one device from the cloud into
 * DeviceManager, and keep the device list's entries.
 */
public final class CameraMgtCtrl {

    private static final String TAG = "CameraMgtCtrl";
    /** Parts of a device the single-device request asks for. */
    private static final String DEVICE_FILTER = "CONNECTION,SWITCH,STATUS,WIFI,NODISTURB,P2P,KMS,HIDDNS";

    private CameraMgtCtrl() {
    }

    /**
     * Hardware code of this phone, sent with a search. When LocalInfo has no instance yet it is
     * the empty string, so the search still goes out.
     */
    private static String featureCode() {
        LocalInfo localInfo = LocalInfo.getInstance();
        return localInfo == null ? "" : localInfo.getHardwareCode();
    }

    /** What the cloud knows of the device (online, model, how it is added); null when nothing. */
    public static SearchDeviceInfo searchDevice(String serial) throws VideoGoNetSDKException {
        // execute() runs the request on this thread. A null answer, or one without a search
        // record, is taken as a device the cloud does not know.
        SearchDeviceResp resp = RetrofitFactory.getDomainRetrofitType1().create(DeviceOperateApi.class)
                .searchDeviceInfo(serial, featureCode()).execute();
        if (resp == null || resp.searchDeviceInfo == null) {
            return null;
        }
        return SearchDeviceOperate.toSearchDeviceInfo(resp.searchDeviceInfo);
    }

    /**
     * Search for a device of a given kind (1: a device being added). The cloud's search takes no
     * kind, so this is the plain search.
     */
    public static SearchDeviceInfo searchDeviceByType(String serial, int type) throws VideoGoNetSDKException {
        return searchDevice(serial);
    }

    public static SearchDeviceInfo searchDeviceWithType(String serial, int type) throws VideoGoNetSDKException {
        // Same search under another name; type goes on to searchDeviceByType and is dropped there
        // as well.
        return searchDeviceByType(serial, type);
    }

    /**
     * Adds the device to the account with its verify code, then loads it; returns the device as
     * DeviceManager keeps it.
     */
    public static DeviceInfoEx addDevice(String serial, String validateCode)
            throws VideoGoNetSDKException, ExtraException {
        // The add answer itself is not read. The device is then read back through refreshDevice,
        // which throws ExtraException when the cloud still does not list it, so a returned value
        // is always the record DeviceManager holds after the refresh.
        RetrofitFactory.getDomainRetrofitType1().create(DeviceOperateApi.class)
                .addDevice(serial, validateCode).execute();
        refreshDevice(serial);
        return DeviceManager.getInstance().getDeviceBySerial(serial);
    }

    /** Keeps a device of the loaded device list in DeviceManager (and its connection record). */
    public static void addDevice(DeviceInfoEx deviceInfo) {
        // A null device is ignored. The call below is the same one refreshDevice uses to keep a
        // device.
        if (deviceInfo == null) {
            return;
        }
        DeviceManager.getInstance().addDeviceInfo(deviceInfo, false);
    }

    /**
     * Reloads one device from the cloud into DeviceManager: its name, state, model, version,
     * capabilities and stream server. ExtraException when the cloud does not return it.
     */
    public static void refreshDevice(String serial) throws VideoGoNetSDKException, ExtraException {
        // The filter asks for several parts, but the copy helpers below read only the WIFI,
        // CONNECTION and STATUS maps of the answer.
        DeviceListResp resp = RetrofitFactory.getDomainRetrofitType1().create(DeviceApi.class)
                .getDevice(serial, DEVICE_FILTER).execute();
        DeviceInfo info = null;
        if (resp != null && resp.deviceInfos != null) {
            // The answer may list more than one device. Only the one whose serial equals the asked
            // one, ignoring case, is used, so a record for "ABC123" matches a request for
            // "abc123".
            for (DeviceInfo d : resp.deviceInfos) {
                if (d != null && serial != null && serial.equalsIgnoreCase(d.getDeviceSerial())) {
                    info = d;
                    break;
                }
            }
        }
        // Not found covers a null answer, a missing or non-matching list and a null serial; the
        // exception carries code 0.
        if (info == null) {
            throw new ExtraException("device not found: " + serial, 0);
        }
        // A device already kept is updated in place, so screens holding that object see the new
        // values. A new one takes the cloud's spelling of the serial, which the copy helpers then
        // use as their lookup key.
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(serial);
        boolean isNew = device == null;
        if (isNew) {
            device = new DeviceInfoEx();
            device.setDeviceSerial(info.getDeviceSerial());
        }
        // The base record is copied first, then the filter maps. A missing Wi-Fi record clears
        // wifiInfo, while missing connection or status records leave the old values.
        copyDeviceInfo(info, device);
        copyWifiInfo(resp, device);
        copyConnectionInfo(resp, device);
        copyStatusInfo(resp, device);
        // The filled record is registered after all copies, so DeviceManager never holds a
        // half-copied new device.
        DeviceManager.getInstance().addDeviceInfo(device, false);
        // Cameras of the device not known yet are registered too (getCamera reads them there).
        if (resp.cameraInfos != null) {
            // Each matching camera becomes a new CameraInfoEx that carries only its id, serial,
            // channel and name. serial cannot be null here, because the device match above needed
            // it.
            for (com.videogo.pre.model.camera.CameraInfo c : resp.cameraInfos) {
                if (c != null && serial.equalsIgnoreCase(c.getDeviceSerial())) {
                    CameraInfoEx camera = new CameraInfoEx();
                    camera.setCameraId(c.getCameraId());
                    camera.setDeviceSerial(c.getDeviceSerial());
                    camera.setChannelNo(c.getChannelNo());
                    camera.setCameraName(c.getCameraName());
                    CameraManager.getInstance().addAddedCamera(camera);
                }
            }
        }
        Logger2.debug(TAG, "refreshDevice " + serial + (isNew ? " (new)" : ""));
    }

    /** Checks that the device is (still) known to the cloud for this account. */
    public static void verifyDevice(String serial, int type) throws VideoGoNetSDKException, ExtraException {
        // type is not used. The check passes when refreshDevice finds the device and throws
        // ExtraException when it does not.
        refreshDevice(serial);
    }

    /** After a change made on the server (such as a new name): keeps the changed device. */
    public static void updateDevice(Context context, DeviceInfoEx deviceInfo) throws VideoGoNetSDKException {
        // The name is synced first, so the device that addDevice then keeps carries the cloud's
        // name.
        syncDeviceName(context, deviceInfo);
        addDevice(deviceInfo);
    }

    /**
     * After a rename on the cloud: the kept device (and the one passed in) takes the name the
     * cloud now gives the device.
     */
    public static void syncDeviceName(Context context, DeviceInfoEx deviceInfo) throws VideoGoNetSDKException {
        String serial = deviceInfo.getDeviceSerial();
        try {
            // When the cloud does not return the device, deviceInfo keeps its old name and nothing
            // is thrown. A network failure still reaches the caller.
            refreshDevice(serial);
        } catch (ExtraException e) {
            Logger2.error(TAG, "syncDeviceName " + serial + ": " + e.getMessage());
            return;
        }
        // The name is read from the record refreshDevice just stored, which may be a different
        // object than deviceInfo.
        deviceInfo.setName(DeviceManager.getInstance().getDeviceBySerial(serial).getName());
    }

    /**
     * The first camera of a device, reloading the device from the cloud when none is cached. A device
     * that is not on the account yet (one being added) is looked up in the cloud's search: found
     * there, its first channel; null when the cloud does not know it.
     */
    public static CameraInfoEx getCamera(String serial) throws VideoGoNetSDKException, ExtraException {
        // The cache is asked by serial, so the camera returned is whichever one CameraManager
        // gives for that serial.
        CameraInfoEx camera = CameraManager.getInstance().getCameraInfo(serial);
        if (camera == null) {
            try {
                refreshDevice(serial);
            } catch (VideoGoNetSDKException | ExtraException notOnTheAccount) {
                if (searchDevice(serial) == null) {
                    return null;
                }
                // A device found only by the search gets a bare camera with its serial and channel
                // 1, but no id or name. That camera is not registered anywhere.
                camera = new CameraInfoEx();
                camera.setDeviceSerial(serial);
                camera.setChannelNo(1);
                return camera;
            }
            // The cache is read again after the refresh has registered the device's cameras; this
            // is still null if the answer listed none.
            camera = CameraManager.getInstance().getCameraInfo(serial);
        }
        return camera;
    }

    /** The device's Wi-Fi record of a device list answer (WIFI filter) onto the app's device. */
    public static void copyWifiInfo(DeviceListResp resp, DeviceInfoEx device) {
        // A missing answer, map or entry gives null, which clears any Wi-Fi info the device had
        // before.
        device.wifiInfo = DeviceInfoEx.WifiInfo.from(resp == null || resp.wifiInfos == null ? null
                : resp.wifiInfos.get(device.getDeviceSerial()));
    }

    /** The device's addresses and ports of a device list answer (CONNECTION filter) onto the app's device. */
    public static void copyConnectionInfo(DeviceListResp resp, DeviceInfoEx device) {
        com.videogo.pre.model.device.filter.DeviceConnectionInfo1 conn = resp == null || resp.connectionInfos == null
                ? null : resp.connectionInfos.get(device.getDeviceSerial());
        // Unlike Wi-Fi, a missing connection record leaves the device's addresses as they were.
        // LAN ports go to the local fields; NAT ports go to the command and stream ports that
        // DeviceInfoEx.login() uses for the public address.
        if (conn != null) {
            device.setLocalIp(conn.getLocalIp());
            device.setDeviceIp(conn.getWanIp());
            device.setLocalCmdPort(conn.getLocalCmdPort());
            device.setLocalStreamPort(conn.getLocalStreamPort());
            device.setCmdPort(conn.getNatCmdPort());
            device.setStreamPort(conn.getNatStreamPort());
        }
    }

    /**
     * From the device's status record of a device list answer (STATUS filter): whether a newer firmware is there,
     * and its video encryption.
     */
    public static void copyStatusInfo(DeviceListResp resp, DeviceInfoEx device) {
        DeviceStatusInfo status = resp == null || resp.statusInfos == null ? null
                : resp.statusInfos.get(device.getDeviceSerial());
        // A missing status record leaves the upgrade and encryption values as they were.
        if (status != null) {
            device.setNeedUpgrade(status.getUpgradeAvailable());
            device.setIsEncrypt(status.getIsEncrypt());
            device.setEncryptPassword(status.getEncryptPwd());
        }
    }

    /** Copies what the cloud tells of a device onto the app's device. */
    public static void copyDeviceInfo(DeviceInfo info, DeviceInfoEx device) {
        // setModel and setDeviceCategory also clear the device's cached DeviceModel, so
        // getDeviceModel() works the kind out again from the new category and model name.
        device.setName(info.getName());
        device.setStatus(info.getStatus());
        device.setModel(info.getDeviceType());
        device.setDeviceCategory(info.getDeviceCategory());
        device.setVersion(info.getVersion());
        device.setChannelNumber(info.getChannelNumber());
        device.setSupportExt(info.getSupportExt());
        device.setEzDeviceCapability(info.getEzDeviceCapability());
        device.setCasIp(info.getCasIp());
        device.setCasPort(info.getCasPort());
    }
}
