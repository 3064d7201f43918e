/*
 * Loads the camera list page by page, first the user's own devices and then shared devices, and
 * merges each page into the DeviceManager and CameraManager caches. Devices with more than one
 * camera are queued for a background worker thread that fetches their camera details. The
 * pageStatus field coordinates the threads: entry points set BUSY, the fetch methods drop to IDLE
 * at their STOP checkpoints, and waitForStop turns BUSY into STOP and polls. Later pages run on
 * ThreadManager's default pool, and progress reaches listeners as EventBus events.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.arouter.player.EZPlayerEventCallback;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class CameraListHelper {
    /**
     * Resolved once through ARouter when the class loads; it is used only to report devices that
     * vanished from the list.
     */
    private static EZPlayerEventCallback eventCallback = ARouter.getInstance().navigation(EZPlayerEventCallback.class);

    private static CameraListHelper instance = null;
    private ApiRequestSender cameraRepo = null;
    private CameraManager cameraCache = null;
    private DeviceManager deviceCache = null;

    private static final String TAG = "CameraListHelper";
    private static final int STATUS_PAGE_IDLE = 0;
    private static final int STATUS_PAGE_BUSY = 1;
    private static final int STATUS_PAGE_STOP = 10;
    /**
     * Volatile because pool threads running chained page fetches write it while callers of
     * waitForStop read it.
     */
    private volatile int pageStatus = STATUS_PAGE_IDLE; //分页状态
    /**
     * Index of the next own-device page to request, equal to the number of pages cached so far. A
     * value of 0 makes mergeDeviceList take a fresh snapshot.
     */
    private int myPageSize = 0;
    private boolean myListDone = false; //自己摄像机分页获取完成
    private int sharePageSize = 0;
    private boolean shareListDone = false; //分享摄像机分页获取完成

    /**
     * Non-null while a worker runs; setting it to null makes the worker's loop exit before it
     * takes the next device.
     */
    volatile Thread executeThread = null;
    /**
     * Queue of device serials, guarded by synchronizing on the list itself; the head is the device
     * being fetched and is removed only after its fetch.
     */
    List<String> executeDeviceIds = null; //需要多摄像机获取信息的devices

    private CameraListHelper() {
        cameraRepo = ApiRequestSender.getInstance();
        cameraCache = CameraManager.getInstance();
        deviceCache = DeviceManager.getInstance();
        executeDeviceIds = new ArrayList<>();
    }

    public static CameraListHelper getInstance() {
        if (instance == null) {
            instance = new CameraListHelper();
        }
        return instance;
    }

    private void setPageStatus(int status) {
        Logger2.debug(TAG, "setPageStatus pageStatus:" + pageStatus + " to " + status);
        pageStatus = status;
    }

    /**
     * Asks any running page fetch to stop and polls until it returns the status to idle. A BUSY
     * status becomes STOP, and the fetch methods go back to IDLE only at one of their STOP
     * checkpoints. The helper's monitor is released between polls.
     */
    public synchronized void waitForStop() {
        while (pageStatus != STATUS_PAGE_IDLE) {
            if (pageStatus == STATUS_PAGE_BUSY) {
                pageStatus = STATUS_PAGE_STOP;
            }

            if (!myListDone) {
                Logger2.debug(TAG, "stopStartPage wait stop, myPgeSize:" + myPageSize);
            } else if (!shareListDone) {
                Logger2.debug(TAG, "stopStartPage wait stop, sharePgeSize:" + sharePageSize);
            }
            try {
                wait(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads from the first page. It stops any running fetch, saves the done flags and page
     * counters, resets them, and fetches own page 0, which chains the remaining pages. If that
     * first page fails, the saved values are restored so the earlier loaded state stays
     * consistent, status returns to IDLE, listeners get a status event, and the exception is
     * rethrown.
     */
    public synchronized void getAllCameraList() throws VideoGoNetSDKException {
        Logger2.debug(TAG, "getAllCameraList: my " + myPageSize + ", share " + sharePageSize);

        waitForStop();

        boolean myDone = myListDone;
        int myPage = myPageSize;
        myListDone = false;
        myPageSize = 0;
        boolean shareDone = shareListDone;
        int sharePage = sharePageSize;
        shareListDone = false;
        sharePageSize = 0;
        // BUSY must be set before fetching, because submitMultiCameraInfo starts the worker only
        // while BUSY and getMoreCameraList refuses to run unless IDLE.
        setPageStatus(STATUS_PAGE_BUSY);
        try {
            getMyCameraList(false);
        } catch (VideoGoNetSDKException e) {
            myListDone = myDone;
            myPageSize = myPage;
            shareListDone = shareDone;
            sharePageSize = sharePage;
            setPageStatus(STATUS_PAGE_IDLE);

            postCameraListStatus();
            throw e;
        }
    }

    /**
     * Blocks only while the lists are loaded but multi-camera work remains. It polls every 200 ms
     * until the size of executeDeviceIds differs from the size seen on entry, which means at least
     * one device has been taken off the queue, or until no worker is left to take one. It does not
     * wait for the queue to empty.
     */
    private void waitMultiCameraDone() {
        if (!isAllCameraDone()) {
            int oldSize = executeDeviceIds.size();
            while (oldSize == executeDeviceIds.size() && executeThread != null) {
                Logger2.debug(TAG, "waitMultiCameraDone wait camera done");
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取更多摄像机信息
     * @throws VideoGoNetSDKException 获取失败时抛出
     */
    public synchronized void getMoreCameraList() throws VideoGoNetSDKException {
        Logger2.debug(TAG, "getMoreCameraList: my " + myPageSize + ", share " + sharePageSize);
        // Once both lists are loaded, a call blocks until the worker finishes at least one queued
        // multi-camera device, then returns.
        if (isCameraListLoaded()) {
            waitMultiCameraDone();
            return;
        }

        // A call made while another fetch is running returns silently, without an error.
        if (pageStatus != STATUS_PAGE_IDLE) { //只能一个线程获取分页数据
            return;
        }

        // The own list is drained before the shared one. Passing true makes getMyCameraList stop
        // after one page; the shared branch has no such flag and chains through every remaining
        // shared page.
        if (!myListDone) {
            setPageStatus(STATUS_PAGE_BUSY);
            try {
                getMyCameraList(true);
            } catch (VideoGoNetSDKException e) {
                setPageStatus(STATUS_PAGE_IDLE);

                postCameraListStatus();
                throw e;
            }
        } else if (!shareListDone) {
            setPageStatus(STATUS_PAGE_BUSY);
            try {
                getShareCameraList();
            } catch (VideoGoNetSDKException e) {
                setPageStatus(STATUS_PAGE_IDLE);

                postCameraListStatus();
                throw e;
            }
        }
    }

    /**
     * On the first own page (myPageSize 0), copies the current device list into cachedDeviceList
     * and clears the live list. Each incoming device already in the cache is updated in place and
     * dropped from the snapshot. For example, with A, B and C cached and pages returning A and C,
     * only B remains for onShareListDone to remove.
     */
    private List<DeviceInfoEx> mergeDeviceList(List<DeviceInfoEx> listNew) {
        if (myPageSize == 0) {
            deviceCache.cachedDeviceList = new ArrayList<>(deviceCache.getDeviceListCopy());

            deviceCache.clearDeviceList(false);
        }

        List<DeviceInfoEx> list = deviceCache.cachedDeviceList;
        if (list != null && list.size() > 0) {
            List<DeviceInfoEx> deviceListNew = new ArrayList<>();
            for (DeviceInfoEx dInfo : listNew) {
                DeviceInfoEx deviceInfo = deviceCache.getDeviceFromCache(dInfo.getDeviceSerial()); //从缓存里查找是否存在
                if (deviceInfo != null) {
                    // Only devices with at most one camera lose their camera entries here;
                    // multi-camera devices keep theirs until the worker fetches them again.
                    if (deviceInfo.getCameraCount() <= 1) {
                        deviceInfo.resetCameraInfo();
                        cameraCache.removeCameras(deviceInfo.getDeviceSerial());
                    }

                    deviceInfo.update(dInfo); //将网络数据更新到缓存里
                    // The returned list holds the cached instances rather than the fresh ones.
                    dInfo = deviceInfo;

                    list.remove(deviceInfo);
                }
                deviceListNew.add(dInfo);
            }
            listNew = deviceListNew;
        }
        return listNew;
    }

    /**
     * Runs once the last own page is cached. It removes alarm entries whose camera is no longer in
     * CameraManager, then starts the shared list on the same thread.
     */
    private void onMyListDone() {
        myListDone = true;
        Logger2.debug(TAG, "分页获取设备完成");
        {
            AlarmCache aluTmp = AlarmCache.getInstance();
            Context context = LocalInfo.getInstance().context;
            boolean done = false;
            if (aluTmp.alarmList.size() > 0) {
                for (int i = 0; i < aluTmp.alarmList.size(); i++) {
                    if (CameraManager.getInstance().getCamera(aluTmp.alarmList.get(i).deviceSerial, aluTmp.alarmList.get(i).channelNo) == null) {
                        aluTmp.alarmList.remove(i);
                        // Stepping back after a removal makes the loop check the element that
                        // shifted into index i; without it, that element would be skipped.
                        i--;
                        done = true;
                    }
                }
            }

            if (aluTmp.unreadAlarmList.size() > 0) {
                for (int i = 0; i < aluTmp.unreadAlarmList.size(); i++) {
                    if (CameraManager.getInstance().getCamera(aluTmp.unreadAlarmList.get(i).deviceSerial, aluTmp.unreadAlarmList.get(i).channelNo) == null) {
                        aluTmp.unreadAlarmList.remove(i);
                        i--;
                        done = true;
                    }
                }
            }
            // The broadcast is sent only when at least one entry was removed and a context is
            // available.
            if (context != null && done) {
                Intent intent = new Intent();
                intent.setAction("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION");
                context.sendBroadcast(intent);
            }
        }

        EventBus.getDefault().post(new UpdateDeviceListEvent());
        try {
            getShareCameraList();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();

            postCameraListStatus();
            // A failed shared fetch ends the chain with status IDLE instead of propagating.
            setPageStatus(STATUS_PAGE_IDLE);
        }
    }

    /**
     * Has three STOP checkpoints: before the request, after the response, and after caching. Each
     * one sets IDLE and returns, which is what waitForStop waits for. A stop at the second
     * checkpoint discards the page without advancing myPageSize, so the same page is requested
     * again later.
     */
    private void getMyCameraList(boolean isMore) throws VideoGoNetSDKException {
        Logger2.debug(TAG, "getMyCameraList:" + myPageSize);
        if (pageStatus == STATUS_PAGE_STOP) {
            setPageStatus(STATUS_PAGE_IDLE);
            Logger2.debug(TAG, "getMyCameraList restart1:" + myPageSize);
            return ;
        }

        List<CameraInfoEx> listCamera = new ArrayList<>();
        List<DeviceInfoEx> listDevice = new ArrayList<>();
        // The page index is myPageSize; the call fills both lists and reports whether this was the
        // last page.
        boolean isLastPage = cameraRepo.getCameraInfoList("", myPageSize, listCamera, listDevice);
        CameraListManager.processCameraList(listCamera, listDevice);
        if (pageStatus == STATUS_PAGE_STOP) {
            setPageStatus(STATUS_PAGE_IDLE);
            Logger2.debug(TAG, "getMyCameraList restart2:" + myPageSize);
            return ;
        }

        listDevice = mergeDeviceList(listDevice);

        cameraCache.addCameras(listCamera); //将摄像机信息缓存
        deviceCache.addDeviceList(listDevice, false, myPageSize == 0); //将设备信息缓存

        List<String> serverIds = new ArrayList<>();
        for (DeviceInfoEx deviceInfo : listDevice) {
            serverIds.add(deviceInfo.getDeviceSerial()); //需要同步的设备序列号

            UpdateDownloadManager.getInstance().checkUpdate(deviceInfo);

            CameraMgtCtrl.addDevice(deviceInfo);
        }

        if (serverIds.size() > 0) { //同步设备信息
            DeviceSyncRequest.create(serverIds).asyncRemote(null);
        }

        submitMultiCameraInfo(listDevice);

        // The counter advances only after the page is fully cached and queued.
        ++myPageSize;
        Logger2.debug(TAG, "getMyCameraList get:" + myPageSize);
        if (pageStatus == STATUS_PAGE_STOP) {
            setPageStatus(STATUS_PAGE_IDLE);
            Logger2.debug(TAG, "getMyCameraList restart3:" + myPageSize);
            return ;
        }

        if (isLastPage) {
            onMyListDone();
        } else {
            // In one-page mode, status returns to IDLE so the next getMoreCameraList can continue,
            // and CameraListChangedEvent(false) reports that the list is not yet complete.
            if (isMore) { //只请求一页数据
                setPageStatus(STATUS_PAGE_IDLE);

                EventBus.getDefault().post(new CameraListChangedEvent(false));
            } else {
                // Otherwise the next page runs on a pool thread outside this object's monitor; a
                // failure there ends the chain with status IDLE.
                ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EventBus.getDefault().post(new UpdateDeviceListEvent());
                                getMyCameraList(false);
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                                setPageStatus(STATUS_PAGE_IDLE);
                                postCameraListStatus();
                            }
                        }
                    });
            }
        }
    }

    /**
     * Called with sharePageSize already incremented, so a value of 1 means the first shared page
     * was just cached. If that page had fewer than 10 devices (say 6), the next page is fetched at
     * once on this thread and failures propagate. With 12 devices, or on any later page, the fetch
     * goes to the pool and failures are only logged.
     */
    private void scheduleShareCameraList(final List<DeviceInfoEx> listDevice) throws VideoGoNetSDKException {
        if (sharePageSize == 1 && listDevice.size() < 10) { //第一页设备数量小于10，则立即请求下一页
            try {
                EventBus.getDefault().post(new UpdateDeviceListEvent());
                getShareCameraList();
            } catch (VideoGoNetSDKException e) {
                postCameraListStatus();
                setPageStatus(STATUS_PAGE_IDLE);
                throw e;
            }
        } else {
            ThreadManager.getDefaultPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EventBus.getDefault().post(new UpdateDeviceListEvent());
                            getShareCameraList();
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                            setPageStatus(STATUS_PAGE_IDLE);
                            postCameraListStatus();
                        }
                    }
                });
        }
    }

    /**
     * Devices still in cachedDeviceList were returned by neither list. They are reported to the
     * callback and disconnected; multi-camera ones also have their cameras dropped, then all of
     * them are removed from the device cache. Setting the snapshot to null lets the next first
     * page take a new one.
     */
    private void onShareListDone() {
        eventCallback.onDeviceDelete((List) deviceCache.cachedDeviceList);

        DeviceManager.disconnectDeviceList(deviceCache.cachedDeviceList);

        // 缓存中剩下的旧设备已不在新列表中，移除它们
        DeviceManager deviceManager = deviceCache;
        if (deviceManager.cachedDeviceList != null) {
            // The DeviceManager's monitor is held while the snapshot is walked, removed and
            // cleared.
            synchronized (deviceManager) {
                for (DeviceInfoEx deviceInfo : deviceManager.cachedDeviceList) {
                    if (deviceInfo.getCameraCount() > 1) {
                        deviceInfo.resetCameraInfo();
                        CameraManager.getInstance().removeCameras(deviceInfo.getDeviceSerial());
                    }
                }
                deviceManager.removeDevices(new ArrayList<>(deviceManager.cachedDeviceList), true);
                Logger2.debug("DeviceManager", "mOldDeviceList.clear");
                deviceManager.cachedDeviceList.clear();
                deviceManager.cachedDeviceList = null;
            }
        }

        shareListDone = true;
        setPageStatus(STATUS_PAGE_IDLE);
        Logger2.debug(TAG, "分页获取分享设备完成");

        postCameraListStatus();
    }

    /**
     * Uses the same three STOP checkpoints as getMyCameraList, with sharePageSize as the page
     * index.
     */
    private void getShareCameraList() throws VideoGoNetSDKException {
        Logger2.debug(TAG, "getShareCameraList:" + sharePageSize);
        if (pageStatus == STATUS_PAGE_STOP) { //被请求停止分页获取
            setPageStatus(STATUS_PAGE_IDLE);
            Logger2.debug(TAG, "getShareCameraList restart1:" + sharePageSize);
            return ;
        }

        List<CameraInfoEx> listCamera = new ArrayList<>();
        List<DeviceInfoEx> listDevice = new ArrayList<>();
        boolean isLastPage = cameraRepo.getShareCameraInfoList(sharePageSize, listCamera, listDevice);
        CameraListManager.processCameraList(listCamera, listDevice);
        if (pageStatus == STATUS_PAGE_STOP) {
            setPageStatus(STATUS_PAGE_IDLE);
            Logger2.debug(TAG, "getShareCameraList restart2:" + sharePageSize);
            return ;
        }

        mergeDeviceList(listDevice);

        for (int i = 0; i < listDevice.size(); ++i) {
            DeviceInfoEx deviceInfo = listDevice.get(i);
            // Each device is marked shared and its existing cameras are removed before this page's
            // cameras are added, so its cameras come only from this page.
            deviceInfo.setShareDevice(true);

            CameraManager.getInstance().removeCameras(deviceInfo.getDeviceSerial());

            CameraMgtCtrl.addDevice(deviceInfo);
        }

        cameraCache.addCameras(listCamera); //将摄像机信息缓存
        deviceCache.addDevices(listDevice); //将设备信息缓存

        submitMultiCameraInfo(listDevice);

        ++sharePageSize;
        Logger2.debug(TAG, "getShareCameraList get:" + sharePageSize);
        if (pageStatus == STATUS_PAGE_STOP) {
            setPageStatus(STATUS_PAGE_IDLE);
            Logger2.debug(TAG, "getShareCameraList restart3:" + sharePageSize);
            return ;
        }

        if (isLastPage) {
            onShareListDone();
        } else {
            scheduleShareCameraList(listDevice);
        }
    }

    /**
     * 触发获取多摄像机信息
     */
    private void submitMultiCameraInfo(List<DeviceInfoEx> deviceInfos) {
        //触发获取多摄像机信息线程
        for (DeviceInfoEx deviceInfo : deviceInfos) {
            // A device with more than one camera is queued unless its serial is already queued
            // (compared case-insensitively); queuing sets cameraInfoStatus to 2.
            if (deviceInfo != null && deviceInfo.getCameraCount() > 1) { //当前设备含有多摄像机
                boolean hasExecute = false;
                synchronized(executeDeviceIds) {
                    for (String deviceId : executeDeviceIds) {
                        if (deviceId.equalsIgnoreCase(deviceInfo.getDeviceSerial())) {
                            hasExecute = true;

                            break;
                        }
                    }

                    if (!hasExecute) {
                        deviceInfo.cameraInfoStatus = 2;

                        executeDeviceIds.add(deviceInfo.getDeviceSerial());

                        Logger2.debug(TAG, "submitGetMultiCameraInfoList submit deviceID:" + deviceInfo.getDeviceSerial() + ", size:" + executeDeviceIds.size());
                    }
                }
            }
        }

        // A worker starts only when none is running and a page fetch is BUSY; devices queued at
        // other times wait for the next BUSY page.
        if (executeDeviceIds.size() > 0 && executeThread == null && pageStatus == STATUS_PAGE_BUSY) {
            executeThread = new Thread() {
                    public void run() {
                        while (executeThread != null) {
                            // The worker holds the queue lock through the network fetch, so
                            // submitMultiCameraInfo and clearCacheData block until that device is
                            // done.
                            synchronized(executeDeviceIds) {
                                if (executeDeviceIds.size() == 0) {
                                    break;
                                }
                                String deviceId = executeDeviceIds.get(0);
                                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
                                // A serial whose device has left DeviceManager is dropped without
                                // a fetch or an event.
                                if (deviceInfo == null) { //设备不存在，直接跳过
                                    executeDeviceIds.remove(0);
                                    continue;
                                }
                                try {
                                    CameraListManager.getMultiCameraInfoList(deviceInfo); //同步获取多摄像机信息
                                } catch (VideoGoNetSDKException e) {
                                    e.printStackTrace();
                                }

                                if (executeDeviceIds.size() != 0) {
                                    executeDeviceIds.remove(0);
                                }

                                EventBus.getDefault().post(new MultiCameraDoneEvent(deviceId));
                                Logger2.debug(TAG, "updateCameraAndDeviceList getMultiCameraInfoList:" + deviceId);
                            }
                        }

                        // After the loop ends, CameraDoneEvent is posted only if both lists are
                        // loaded and the queue is empty.
                        if (isAllCameraDone()) {
                            EventBus.getDefault().post(new CameraDoneEvent((byte) 0));
                        }

                        // Clearing the field last lets a later submitMultiCameraInfo start a new
                        // worker.
                        executeThread = null;
                    }
                };

            executeThread.start();
        }
    }

    /**
     * Stops paging, asks the worker to exit, empties the queue, and resets the flags and counters,
     * so the next fetch starts from the first own page.
     */
    public synchronized void clearCacheData() {
        waitForStop();
        executeThread = null;
        Logger2.debug(TAG, "clearExecuteDevice size:" + executeDeviceIds.size());
        synchronized(executeDeviceIds) {
            executeDeviceIds.clear();
        }

        myListDone = false;
        myPageSize = 0;
        shareListDone = false;
        sharePageSize = 0;
        setPageStatus(STATUS_PAGE_IDLE);
        Logger2.debug(TAG, "clearCacheData");
    }

    private boolean isCameraListLoaded() {
        return myListDone && shareListDone;
    }

    /**
     * Unlike isCameraListLoaded, this also requires the multi-camera queue to be empty.
     */
    public boolean isAllCameraDone() {
        return myListDone && shareListDone && executeDeviceIds.size() == 0;
    }

    /**
     * Always reports whether both lists are loaded, and adds CameraDoneEvent only when the
     * multi-camera queue is also empty.
     */
    void postCameraListStatus() {
        EventBus.getDefault().post(new CameraListChangedEvent(isCameraListLoaded()));

        if (isAllCameraDone()) {
            EventBus.getDefault().post(new CameraDoneEvent((byte) 0));
        }
    }
}
