/*
 * Keeps the account's devices in an in-memory list held by one process-wide instance, and keeps
 * that list in step with the server and with stored connection records. setDeviceList drops
 * entries whose serial the server no longer reports, then merges the rest through addDeviceList
 * and addDevice. addDevice refreshes a known device in place, or inserts a new one at the position
 * findInsertIndex picks. Removed devices are disconnected on the task pool, not on the caller's
 * thread. Every change to deviceList happens while holding its monitor, and readers iterate
 * snapshots from getDeviceListCopy. While the global logout flag is set, setDeviceList and
 * addDevice change nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_BASIC_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.arouter.player.EZPlayerEventCallback;
import com.videogo.cameralist.CameraUtil;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 机主设备列表信息缓存管理
 *
 */

public final class DeviceManager {

    private final static String TAG = "DeviceManager";

    /**
     * Resolved once through the router when the class loads; all deletion notices below go through
     * this one callback.
     */
    private static EZPlayerEventCallback eventCallback = ARouter.getInstance().navigation(EZPlayerEventCallback.class);

    // DeviceManager
    private static DeviceManager instance = null;

    // Device
    private List<DeviceInfoEx> deviceList = null;
    /**
     * Public and filled from outside; only getDeviceFromCache reads it here, and it is kept apart
     * from deviceList.
     */
    public List<DeviceInfoEx> cachedDeviceList = null;

    private Context context = null;

    // SDK
    public CASClient casClient = null;
    private AppManager casSdk = null;

    private DevicePicManager picManager = null;

    /**
     * Takes the CAS client that AppManager holds at this moment; checkLanConnection does nothing
     * while that client is null.
     */
    private DeviceManager() {
        deviceList = new ArrayList<>();
        context = LocalInfo.getInstance().context;

        // SDK
        casSdk = AppManager.getInstance();
        casClient = casSdk.casClient;
        // Pic
        picManager = DevicePicManager.getInstance();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }

        return instance;
    }

    /**
     * 根据设备序列号查找设备
     */
    public final DeviceInfoEx getDeviceBySerial(final String szDevSerial) {
        if (TextUtils.isEmpty(szDevSerial)) {
            return null;
        }
        DeviceInfoEx mDeviceInfo = null;
        // Both sides are trimmed and compared ignoring case, so " ab12 " finds a device stored as
        // "AB12"; the first match in the snapshot wins.
        final String serial = szDevSerial.trim();
        List<DeviceInfoEx> deviceList = getDeviceListCopy();
        for (int i = 0; i < deviceList.size(); i++) {
            String strSerial = deviceList.get(i).getSerialNumber().trim();
            if (strSerial.equalsIgnoreCase(serial)) {
                mDeviceInfo = deviceList.get(i);
                break;
            }
        }

        return mDeviceInfo;
    }

    public final DeviceInfoEx getDeviceBySerialSafe(final String serial) {
        if (!Utils.isEmpty(serial)) {
            return getDeviceBySerial(serial);
        } else {
            return null;
        }
    }

    /**
     * 断开所有连接的设备
     */
    public final void disconnectAllDevices() {
        // Works on a snapshot, so the list may change during the loop; an exception from one
        // device is printed and the others are still disconnected.
        final List<DeviceInfoEx> deviceList = getDeviceListCopy();
        for (DeviceInfoEx deviceInfoEx : deviceList) {
            try {
                deviceInfoEx.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 更新设备列表，移除已不存在的设备
     */
    public final void setDeviceList(final List<DeviceInfoEx> listResp) {
        // During logout the server's list is ignored entirely.
        if (LocalInfo.getInstance().logouting) {
            Logger2.warn(TAG, "setDeviceList, isLogouting");
            return;
        }
        // 需要删除的设备
        List<DeviceInfoEx> delDeviceInfoExList = new ArrayList();
        final List<DeviceInfoEx> newDeviceList = listResp;

        Logger2.debug(TAG, newDeviceList.size() + "get from service deviceList");

        Logger2.debug(TAG, "setDeviceList");
        boolean added = false;
        synchronized (deviceList) {
            // Keeps only old entries whose trimmed serial, ignoring case, appears in listResp; for
            // old [A,B,C] and new [B,D], A and C are removed here and queued for logout, while B
            // stays as the same object.
            for (int index = 0; index < deviceList.size(); index++) {
                DeviceInfoEx oldDeviceInfoEx = deviceList.get(index);

                boolean isFind = false;
                for (int index2 = 0; index2 < newDeviceList.size(); index2++) {
                    DeviceInfoEx newDeviceInfoEx = newDeviceList.get(index2);
                    String newSerialNumberTrim = newDeviceInfoEx.getSerialNumber().trim();
                    String oldSerialNumberTrim = oldDeviceInfoEx.getSerialNumber().trim();
                    if (newSerialNumberTrim.equalsIgnoreCase(oldSerialNumberTrim)) {
                        isFind = true;
                        break;
                    }
                }
                // 需要删除的设备
                if (!isFind) {
                    Logger2.debug(TAG, oldDeviceInfoEx.getSerialNumber() + "remove-serial");
                    deviceList.remove(oldDeviceInfoEx);
                    // Steps back because remove shifts the next entry into this index; without it
                    // that entry would be skipped.
                    --index;
                    delDeviceInfoExList.add(oldDeviceInfoEx);
                }
            }
        }

        // True when some old device survived; then new devices are placed by category through
        // findInsertIndex, while on a first or fully replaced load they are appended in server
        // order. In the example, B is refreshed from its new object and D is inserted by category.
        added = deviceList.size() > 0;
        addDeviceList(newDeviceList, added, true);

        if (delDeviceInfoExList.size() > 0) {
            // Logout runs only after the merge, and its disconnects happen later on the task pool.
            logoutDevices(delDeviceInfoExList, true);
        }
    }

    /**
     * The listener call, when notify is true, runs on the caller's thread; the disconnects are
     * queued on the task pool whatever notify is.
     */
    public final void logoutDevices(List<DeviceInfoEx> delDeviceInfoExList, boolean notify) {
        Logger2.debug(TAG, "clearDeviceListConnect");
        if (notify) {
            eventCallback.onDeviceDelete((List) delDeviceInfoExList);
        }
        // 登出
        final List<DeviceInfoEx> messageInfos = delDeviceInfoExList;
        ThreadManager.getTaskPool().execute(new Runnable() {
            @Override
            public final void run() {
                Logger2.debug(TAG, "logoutAllOldDevice");
                // 清理离线设备及其连接
                DeviceManager.disconnectDeviceList(messageInfos);
            }
        });
    }

    @Deprecated
    public final void addDevices(final List<DeviceInfoEx> list) {
        addDeviceList(list, false, false);
    }

    /**
     * 设备队列添加新的设备
     */
    @Deprecated
    public final void addDeviceList(final List<DeviceInfoEx> deviceList, final boolean orderRule, final boolean deleteAll) {
        // A null list adds nothing and leaves the stored connections untouched.
        if (deviceList == null) {
            Logger2.warn(TAG, "addDeviceList, deviceList is null");
            return;
        }
        for (DeviceInfoEx deviceInfo : deviceList) {
            if (addDevice(deviceInfo, orderRule)) {
                Logger2.info(TAG, "addDeviceList new:" + deviceInfo.getSerialNumber());
            } else {
                Logger2.info(TAG, "addDeviceList copy:" + deviceInfo.getSerialNumber());
            }
        }
        if (deleteAll) {
            // The purge comes after the in-memory merge and before the save, so the stored records
            // then match only this list's qualifying devices.
            DeviceRepository.purgeDeviceConnections().local();
        }
        List<DeviceConnectionInfo> connections = new ArrayList<>();
        // A record is saved only when the vendor check passes and the device supports talk; other
        // devices get none.
        for (DeviceInfoEx deviceInfo : deviceList) {
            //不保存pyronix相关配置信息
            if (!"evbeza".equals(deviceInfo.getVendor()) && deviceInfo.isTalkSupported()) {
                connections.add(new DeviceConnectionInfo(deviceInfo));
            }
        }
        DeviceRepository.saveDeviceConnections(connections).local();
    }

    public final List<DeviceInfoEx> getDeviceListCopy() {
        // Callers can iterate this copy while other threads add or remove devices.
        return new ArrayList<>(deviceList);
    }

    /**
     * Same merge as addDeviceList for a single device; it saves only this device's record and
     * purges no others.
     */
    public final void addDeviceInfo(final DeviceInfoEx deviceInfo, final boolean orderRule) {
        if (addDevice(deviceInfo, orderRule)) {
            Logger2.info(TAG, "addDeviceInfo new:" + deviceInfo.getSerialNumber());
        } else {
            Logger2.info(TAG, "addDeviceList copy:" + deviceInfo.getSerialNumber());
        }
        //不保存pyronix相关配置信息
        if (!"evbeza".equals(deviceInfo.getVendor()) && deviceInfo.isTalkSupported()) {
            DeviceRepository.saveDeviceConnection(new DeviceConnectionInfo(deviceInfo)).local();
        }
    }

    /**
     * Returns true only when info was inserted; it returns false for null, during logout, or when
     * a device with the same serial (ignoring case, untrimmed here unlike setDeviceList) is
     * already present.
     */
    private boolean addDevice(final DeviceInfoEx info, final boolean orderRule) {
        if (info == null) {
            Logger2.warn(TAG, "addDevice, devInfoEx is null");
            return false;
        }
        if (LocalInfo.getInstance().logouting) {
            Logger2.warn(TAG, "addDevice, isLogouting");
            return false;
        }

        Logger2.debug(TAG, "addDevice");
        synchronized (deviceList) {

            boolean isCopy = false;
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfoEx deviceTmp = deviceList.get(i);
                if (deviceTmp.getSerialNumber().equalsIgnoreCase(info.getSerialNumber())) {
                    // 刷新设备消息
                    deviceTmp.copyFrom(info);
                    isCopy = true;
                    Logger2.debug(TAG, deviceList.size() + " copy-size");
                    break;
                }
            }
            if (!isCopy) {
                Logger2.debug(TAG, deviceList.size() + " add-size");
                if (orderRule) {
                    // Called inside the lock, so the index is still valid when the add happens.
                    int orderIndex = findInsertIndex(info);
                    deviceList.add(orderIndex, info);
                } else {
                    deviceList.add(info);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Places a new device by its category from CameraUtil and its owner flag. A category-1 device
     * that isn't owned goes first. An owned category-1 device goes before the first owned entry,
     * or at the end. A device of category k from 2 to 5 goes before the first entry with the same
     * owner flag whose category is not among 1..k-1, else at the end. Example: list [cat1 owned,
     * cat3 owned], new cat2 owned: index 0 is skipped as category 1, index 1 matches, result 1.
     */
    private int findInsertIndex(DeviceInfoEx info) {
        int cateCode = CameraUtil.getDeviceCategory(info);
        boolean owner = info.isOwner();
        switch (cateCode) {
            case 1:
                if (!owner) {
                    return 0;
                }
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoEx deviceTmp = deviceList.get(i);
                    if (deviceTmp.isOwner()) {
                        return i;
                    } else if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;

            case 2:
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoEx deviceTmp = deviceList.get(i);
                    int cateCode2 = CameraUtil.getDeviceCategory(deviceTmp);
                    // 同一用户设备放一起
                    if (cateCode2 != 1 && owner == deviceTmp.isOwner()) {
                        return i;
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }

                }
                break;
            case 3:
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoEx deviceTmp = deviceList.get(i);
                    int cateCode2 = CameraUtil.getDeviceCategory(deviceTmp);
                    // 同一用户设备放一起
                    if (cateCode2 != 1 && cateCode2 != 2 && owner == deviceTmp.isOwner()) {
                        return i;
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoEx deviceTmp = deviceList.get(i);
                    int cateCode2 = CameraUtil.getDeviceCategory(deviceTmp);
                    // 同一用户设备放一起
                    if (cateCode2 != 1 && cateCode2 != 2 && cateCode2 != 3 && owner == deviceTmp.isOwner()) {
                        return i;
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;
            case 5:
                for (int i = 0; i < deviceList.size(); i++) {
                    DeviceInfoEx deviceTmp = deviceList.get(i);
                    int cateCode2 = CameraUtil.getDeviceCategory(deviceTmp);
                    // 同一用户设备放一起
                    if (cateCode2 != 1 && cateCode2 != 2 && cateCode2 != 3 && cateCode2 != 4
                            && owner == deviceTmp.isOwner()) {
                        return i;
                    }
                    if (i == deviceList.size() - 1) {
                        return i + 1;
                    }
                }
                break;
            default:
                break;
        }
        // Reached for categories outside 1..5 and for an empty list, which gives 0.
        return deviceList == null ? 0 : deviceList.size();
    }

    /**
     * 删除设备
     */
    public final void deleteDevice(final String serial) {
        // Only null is rejected; an empty serial still goes through the scan and the stored-record
        // delete.
        if (serial == null) {
            Logger2.warn(TAG, "deleteDevice, deviceSN is null");
            return;
        }

        DeviceInfoEx deleteDeviceInfo = null;
        Logger2.debug(TAG, "deleteDevice");
        synchronized (deviceList) {
            for (int i = 0; i < deviceList.size(); ++i) {
                DeviceInfoEx deviceInfoExs = deviceList.get(i);
                if (deviceInfoExs.getSerialNumber().equalsIgnoreCase(serial)) {
                    // The cached credentials are blanked on the same object that other holders may
                    // still reference.
                    deviceInfoExs.setCachedUser("");
                    deviceInfoExs.setCachedPassword("");
                    deviceList.remove(i);

                    Logger2.debug(TAG, " order 删除设备 id  =" + serial);
                    deleteDeviceInfo = deviceInfoExs;
                    // The listener is called while the list lock is held; the disconnect itself is
                    // queued on the task pool.
                    clearDeviceConnect(deleteDeviceInfo);

                    Logger2.debug(TAG, deviceList.size() + "-size");
                    break;
                }
            }
        }
        // Runs even when no list entry matched, so a stored record without a list entry is still
        // removed.
        DeviceRepository.deleteDeviceConnection(serial).local();
    }

    /** Removes these devices (deleteDevice each); notify false: only from the list, no listener call or disconnect. */
    public final void removeDevices(List<DeviceInfoEx> devices, boolean notify) {
        if (devices == null) {
            return;
        }
        for (DeviceInfoEx device : devices) {
            if (notify) {
                deleteDevice(device.getDeviceSerial());
            } else {
                synchronized (deviceList) {
                    // Removes by object equality, not by serial.
                    deviceList.remove(device);
                }
                DeviceRepository.deleteDeviceConnection(device.getDeviceSerial()).local();
            }
        }
    }

    private void clearDeviceConnect(DeviceInfoEx deleteDeviceInfo) {
        Logger2.debug(TAG, "clearDeviceConnect");
        {
            eventCallback.onDeviceDelete(deleteDeviceInfo);
            final DeviceInfoEx deleteDeviceInfoFinal = deleteDeviceInfo;
            ThreadManager.getTaskPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        deleteDeviceInfoFinal.disconnect(true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The snapshot goes to logoutDevices before the clear, so every device is still disconnected;
     * callLogout only decides whether the listener hears of it.
     */
    public final void clearDeviceList(boolean callLogout) {
        List<DeviceInfoEx> delDeviceInfoExList = getDeviceListCopy();
        logoutDevices(delDeviceInfoExList, callLogout);
        Logger2.debug(TAG, "mDeviceList.clear");
        synchronized (deviceList) {
            deviceList.clear();
        }
    }

    /**
     * 判断本地设备列表是否不为空
     */
    public static boolean hasDevices(final Context context) {
        // Reads the persisted LocalDeviceStore, not this manager's list, so the answer doesn't
        // depend on whether setDeviceList has run.
        return 0 != LocalDeviceStore.getInstance(context).getDevices().size();
    }

    /**
     * 清除所有设备播放状态
     */
    public final void clearDevicePlayType() {
        List<DeviceInfoEx> deviceList = getDeviceListCopy();
        Logger2.debug(TAG, "clearDevicePlayType:" + deviceList.size());
        for (int i = 0; i < deviceList.size(); i++) {
            deviceList.get(i).clearPlayType();
        }
    }

    /**
     * 判断局域网连接状态
     *
     * @return true表示局域网,false表示公网
     */
    public final boolean checkLanConnection(final DeviceInfoEx deviceInfo) {
        // Decides LAN reachability in two steps through the CAS client. If the device lacks an
        // operation code or key, it asks the CAS server for them with the session id and hardware
        // code, and returns false when none come back. It then queries basic info from the
        // device's local IP and LAN port with a timeout argument of 1500. Without a client, a
        // local IP or a LAN port, the result is false and nothing is sent.
        boolean isLan = false;
        if ((casClient != null) && !TextUtils.isEmpty(deviceInfo.getLocalIp()) && (deviceInfo.getLanPort() != 0)) {

            boolean result;
            final ST_SERVER_INFO net_server_info = new ST_SERVER_INFO();
            net_server_info.szServerIP = deviceInfo.getCasIp();
            net_server_info.nServerPort = deviceInfo.getCasPort();

            // The code and key stay cached on the device object, so the server round trip happens
            // only when either is missing.
            if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
                // 获取操作码
                List<ST_DEV_INFO> stDevList = new ArrayList<ST_DEV_INFO>();
                String sessionId = ApiRequestSender.getInstance().getSessionId();
                String hardwareCode = LocalInfo.getInstance().getHardwareCode();
                Logger2.info(TAG, "isLan: getDevOperationCodeEx " + deviceInfo.getSerialNumber());

                result = casClient.getDevOperationCodeEx(net_server_info,
                        sessionId,
                        hardwareCode,
                        new String[]{deviceInfo.getSerialNumber()}, 1, stDevList);

                if (result && stDevList.size() > 0) {
                    deviceInfo.setOperationCode(stDevList.get(0).szOperationCode);
                    deviceInfo.setEncryptKey(stDevList.get(0).szKey);
                    deviceInfo.encryptType = stDevList.get(0).enEncryptType;
                }

                // If the server gave nothing usable, no LAN query is tried.
                if (deviceInfo.operationCode == null || deviceInfo.encryptKey == null) {
                    return false;
                }
            }

            final ST_DEV_INFO operationCodeInfo = new ST_DEV_INFO();
            operationCodeInfo.szDevSerial = deviceInfo.getSerialNumber();
            operationCodeInfo.szOperationCode = deviceInfo.operationCode;
            operationCodeInfo.szKey = deviceInfo.encryptKey;
            operationCodeInfo.enEncryptType = deviceInfo.encryptType;

            final ST_DEV_BASIC_INFO basic_info = new ST_DEV_BASIC_INFO();
            // The same ST_SERVER_INFO object is reused, now pointing at the device itself instead
            // of the CAS server.
            net_server_info.szServerIP = deviceInfo.getLocalIp();
            net_server_info.nServerPort = deviceInfo.getLanPort();

            Logger2.info(TAG, "isLan: queryBasicInfo " + deviceInfo.getSerialNumber());
            result = casClient.queryBasicInfo(net_server_info, operationCodeInfo, basic_info, 1500);
            // A reply carrying another serial from that address does not count as LAN.
            if (result && basic_info.szDevSerial.equals(deviceInfo.getSerialNumber())) {
                isLan = true;
            } else {
                isLan = false;
                // 客户端错误码基数 380000
                int code = casClient.getLastError() + 380000;
                // For these two codes the cached code and key are dropped, so the next call
                // fetches new ones; other failures keep them.
                if ((code == 380042)
                        || (code == 380003)) {
                    deviceInfo.setOperationCode(null);
                    deviceInfo.setEncryptKey(null);
                }
                new StringBuilder().append(deviceInfo.getSerialNumber())
                        .append(" 内网连接失败，错误码：").append(code);
                Utils.logTrace();
            }
        }

        return isLan;
    }

    /**
     * A null list does nothing, and one failing disconnect does not stop the rest.
     */
    public static void disconnectDeviceList(List<DeviceInfoEx> list) {
        if (list != null) {
            DeviceInfoEx deviceInfoEx;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                deviceInfoEx = list.get(i);
                try {
                    deviceInfoEx.disconnect(true);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * 从缓存机制中获取设备对象
     */
    public final DeviceInfoEx getDeviceFromCache(String serial) {
        // A null serial or a null or empty cache gives null; otherwise the first trimmed,
        // case-insensitive match wins.
        DeviceInfoEx result = null;
        if ((serial != null) && (cachedDeviceList != null) && (cachedDeviceList.size() != 0)) {
            for (int i = 0; i < cachedDeviceList.size(); i++) {
                if (cachedDeviceList.get(i).getSerialNumber().trim().equalsIgnoreCase(serial.trim())) {
                    result = cachedDeviceList.get(i);
                    break;
                }
            }
            return result;
        } else {
            return null;
        }
    }
}
