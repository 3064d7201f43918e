/*
 * Keeps one DeviceUpgradeTask per device serial in a singleton and moves it through check,
 * download and upgrade. checkUpdate runs on the caller's thread and stores the cloud's package
 * info on the task; startDownload and startUpgrade claim the task under its lock, then hand the
 * work to a daemon thread pool, where runDownload chains into startUpgrade unless the download was
 * automatic. The two maps shared across threads, tasks and downloads, are each guarded by their
 * own lock, and a Download's volatile flag lets other threads stop a running transfer. Every state
 * change except those inside checkUpdate goes through changeState, which posts a
 * DeviceUpdateEvent.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.update.DeviceUpgradeHelper;
import com.videogo.pre.model.device.update.DeviceUpdatePackageInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Firmware updates of the devices over the LAN: one DeviceUpgradeTask per device serial. The cloud
 * says which package a device can take (checkUpdate), the package is downloaded into the app's
 * files and sent to the device through the device SDK, whose progress is read until the device
 * has rebooted. Each state change posts DeviceUpdateEvent (checkUpdate: UpdateEvent); the upgrade
 * screen also reads the live task it got from getUpdateState.
 *
 * States (DeviceUpgradeTask.state): 1 checking, 2 no newer firmware, 4 check failed, 5 package
 * ready, 11 downloading, 12 download failed, 13 downloaded, 21 upgrading, 22 upgrade failed,
 * 31 rebooting, 99 finished. Result codes: 2901 download error, 2902 storage full, 2903 not on
 * Wi-Fi (automatic download), 2904 package checksum wrong; 3001 upgrade failed, 3002 language of
 * the package, 3003 device not reachable, 3004 package for another device type, 3005 package
 * version, 3006 flash write failed.
 */
public class UpdateDownloadManager {
    private static final String TAG = "UpdateDownloadManager";

    static final int STATE_CHECKING = 1;
    static final int STATE_NO_UPDATE = 2;
    static final int STATE_CHECK_FAILED = 4;
    static final int STATE_PACKAGE_READY = 5;
    static final int STATE_DOWNLOADING = 11;
    static final int STATE_DOWNLOAD_FAILED = 12;
    static final int STATE_DOWNLOADED = 13;
    static final int STATE_UPGRADING = 21;
    static final int STATE_UPGRADE_FAILED = 22;
    static final int STATE_REBOOTING = 31;
    static final int STATE_FINISHED = 99;

    static final int RESULT_DOWNLOAD_ERROR = 2901;
    static final int RESULT_NO_STORAGE = 2902;
    static final int RESULT_NOT_WIFI = 2903;
    static final int RESULT_CHECKSUM = 2904;
    static final int RESULT_UPGRADE_FAILED = 3001;
    static final int RESULT_LANGUAGE = 3002;
    static final int RESULT_UNREACHABLE = 3003;
    static final int RESULT_DEVICE_TYPE = 3004;
    static final int RESULT_VERSION = 3005;
    static final int RESULT_FLASH = 3006;

    /** How often the device's upgrade progress and its return after the reboot are read. */
    private static final long POLL_MILLIS = 500;
    /** How long a rebooting device may stay away before the upgrade counts as failed. */
    private static final long REBOOT_WAIT_MILLIS = 3 * 60 * 1000;

    /**
     * Created on first use by getInstance under the class lock.
     */
    private static UpdateDownloadManager instance;
    /**
     * Guarded by its own lock; nothing in this class removes an entry, so a task keeps its last
     * state and package info for the life of the process.
     */
    private final Map<String, DeviceUpgradeTask> tasks = new HashMap<>();
    /** Downloads running now, by device serial: the flag stops them. */
    private final Map<String, Download> downloads = new HashMap<>();
    /**
     * Cached pool: each download or upgrade gets its own thread, and daemon threads do not hold
     * the process open.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "device-upgrade");
        t.setDaemon(true);
        return t;
    });
    /**
     * Built lazily by client() and shared by all downloads.
     */
    private OkHttpClient http;

    /** One package download: automatic (Wi-Fi, package only) or asked for (then the upgrade follows). */
    private static final class Download {
        final boolean auto;
        /**
         * Set by stopDownload or cancelDownload on other threads and read by the download loop on
         * the worker, hence volatile.
         */
        volatile boolean cancelled;

        Download(boolean auto) {
            this.auto = auto;
        }
    }

    private UpdateDownloadManager() {
    }

    public static synchronized UpdateDownloadManager getInstance() {
        if (instance == null) {
            instance = new UpdateDownloadManager();
        }
        return instance;
    }

    // ------------------------------------------------------------------ state

    /**
     * The live upgrade task of a device (never null; its packageInfo is empty until a check found
     * a package). isUpgradable is what the caller's device says of itself; the task is the same.
     */
    public DeviceUpgradeTask getUpdateState(String deviceSerial, boolean isUpgradable) {
        // Lookup and insert happen under one lock, so two callers asking for the same serial get
        // the same task.
        synchronized (tasks) {
            DeviceUpgradeTask task = tasks.get(deviceSerial);
            if (task == null) {
                // findDevice always returns a device, so a new task never holds null.
                task = newTask(findDevice(deviceSerial));
                tasks.put(deviceSerial, task);
            }
            return task;
        }
    }

    private DeviceUpgradeTask taskOf(DeviceInfo2 device) {
        synchronized (tasks) {
            // Keyed by getDeviceId, the same key used for downloads and events.
            DeviceUpgradeTask task = tasks.get(device.getDeviceId());
            if (task == null) {
                task = newTask(device);
                tasks.put(device.getDeviceId(), task);
            } else if (!isBusy(task)) {
                // An idle task takes the caller's newer device object; a busy one keeps the device
                // its download or upgrade started with.
                task.device = device;
            }
            return task;
        }
    }

    private static DeviceUpgradeTask newTask(DeviceInfo2 device) {
        DeviceUpgradeTask task = new DeviceUpgradeTask(device);
        task.name = device.getDeviceName();
        // An empty package spares readers a null check; a download from it fails with
        // RESULT_DOWNLOAD_ERROR unless its URL is set.
        task.packageInfo = new DeviceUpdatePackageInfo();
        return task;
    }

    /** The device of that serial in the account's list, else among the devices added by address. */
    private static DeviceInfo2 findDevice(String serial) {
        // Account devices win over address-added ones with the same serial.
        DeviceInfo2 device = DeviceManager.getInstance().getDeviceBySerial(serial);
        if (device == null) {
            for (DeviceInfo2 local : LocalDeviceManager2.getInstance().getDeviceList()) {
                if (serial != null && serial.equals(local.getDeviceId())) {
                    device = local;
                    break;
                }
            }
        }
        // A placeholder holding only the serial, so a task exists even for a device found in
        // neither list.
        if (device == null) {
            DeviceInfoEx unknown = new DeviceInfoEx();
            unknown.setDeviceSerial(serial);
            device = unknown;
        }
        return device;
    }

    private static boolean isBusy(DeviceUpgradeTask task) {
        // Checking, failed and ready states are not busy, so a new check, download or upgrade may
        // start from them.
        return task.state == STATE_DOWNLOADING || task.state == STATE_UPGRADING || task.state == STATE_REBOOTING;
    }

    private void changeState(DeviceUpgradeTask task, int state, int resultCode) {
        task.setState(state, resultCode);
        // Posts task.copy() rather than the live task, keyed by the device id.
        EventBus.getDefault().post(new DeviceUpdateEvent(task.device.getDeviceId(), task.copy()));
    }

    // ------------------------------------------------------------------ check

    /**
     * Asks the cloud (blocking) which firmware package the device can take: 5 with the package,
     * 2 when there is none, 4 when the cloud could not be asked; posts UpdateEvent with the task.
     * A task that is downloading or upgrading is left as it is. With the automatic download
     * switched on and the phone on Wi-Fi, a found package is downloaded at once.
     */
    public void checkUpdate(DeviceInfoEx device) {
        if (device == null || device.getDeviceSerial() == null) {
            return;
        }
        // The DeviceInfoEx goes in as a DeviceInfo2, so an idle task's device is refreshed with
        // it.
        DeviceUpgradeTask task = taskOf(device);
        // A running download or upgrade is reported as it stands instead of being overwritten by a
        // check.
        if (isBusy(task)) {
            EventBus.getDefault().post(new UpdateEvent(device.getDeviceSerial(), task));
            return;
        }
        // setState posts no DeviceUpdateEvent; only the UpdateEvent below reports the check's
        // outcome.
        task.setState(STATE_CHECKING, 0);
        try {
            // A blocking cloud call on the calling thread, so callers run checkUpdate off the main
            // thread.
            DeviceUpdatePackageInfo info = ApiRequestSender.getInstance().getDeviceUpdatePackage(device.getDeviceSerial());
            if (info == null) {
                task.setState(STATE_NO_UPDATE, 0);
            } else {
                task.packageInfo = info;
                task.setState(STATE_PACKAGE_READY, 0);
            }
        } catch (VideoGoNetSDKException e) {
            Logger2.error(TAG, "checkUpdate " + device.getDeviceSerial() + " failed: " + e.getErrorCode());
            // The SDK error code becomes the task's result code for state 4.
            task.setState(STATE_CHECK_FAILED, e.getErrorCode());
        }
        EventBus.getDefault().post(new UpdateEvent(device.getDeviceSerial(), task));
        // Boolean.TRUE.equals treats an unset switch as off; the automatic download starts only
        // after the check result was posted.
        if (task.state == STATE_PACKAGE_READY && Boolean.TRUE.equals(GlobalVariable.updateDownload.get()) && isWifi()) {
            startDownload(device, true);
        }
    }

    // ------------------------------------------------------------------ download

    /**
     * Downloads the device's package (11 -> 13, or 12 with the reason). auto: the automatic
     * Wi-Fi download, which stops at the package; otherwise the upgrade follows the download.
     */
    public void startDownload(DeviceInfo2 device, boolean auto) {
        DeviceUpgradeTask task = taskOf(device);
        Download download = new Download(auto);
        // The busy test and the move to 11 happen under the task's lock, so a second start for the
        // same device returns without a second download.
        synchronized (task) {
            if (isBusy(task)) {
                return;
            }
            // A fresh downloader per attempt, whose status.downloadedSize the download loop adds
            // to.
            task.downloader = new UpgradeEngine.DownloadTask();
            synchronized (downloads) {
                // Replaces any entry for the serial, such as a cancelled download whose thread is
                // still running.
                downloads.put(device.getDeviceId(), download);
            }
            // State 11 is posted before the worker starts, so listeners see it before any
            // progress.
            changeState(task, STATE_DOWNLOADING, 0);
        }
        executor.execute(() -> runDownload(task, download));
    }

    /** Starts the automatic download of every package found and not yet downloaded (Wi-Fi only). */
    public void startDownload() {
        // Off Wi-Fi nothing starts and no event is posted.
        if (!isWifi()) {
            return;
        }
        List<DeviceUpgradeTask> ready = new ArrayList<>();
        // Tasks are collected under the map lock and started after it is released, so no event is
        // posted while holding it; failed downloads (12) are retried too.
        synchronized (tasks) {
            for (DeviceUpgradeTask task : tasks.values()) {
                if (task.state == STATE_PACKAGE_READY || task.state == STATE_DOWNLOAD_FAILED) {
                    ready.add(task);
                }
            }
        }
        for (DeviceUpgradeTask task : ready) {
            startDownload(task.device, true);
        }
    }

    /** Stops the automatic downloads (the switch was turned off); their packages are ready again. */
    public void stopDownload() {
        List<String> serials = new ArrayList<>();
        synchronized (downloads) {
            for (Map.Entry<String, Download> e : downloads.entrySet()) {
                // Only automatic downloads stop; a download the user asked for keeps running.
                if (e.getValue().auto) {
                    e.getValue().cancelled = true;
                    serials.add(e.getKey());
                }
            }
        }
        for (String serial : serials) {
            DeviceUpgradeTask task;
            synchronized (tasks) {
                task = tasks.get(serial);
            }
            // Only tasks still downloading go back to 5; runDownload later sees the flag and posts
            // nothing more.
            if (task != null && task.state == STATE_DOWNLOADING) {
                changeState(task, STATE_PACKAGE_READY, 0);
            }
        }
    }

    /** Stops the device's download; its package is ready to download again. */
    public void cancelDownload(DeviceInfo2 device) {
        synchronized (downloads) {
            Download download = downloads.get(device.getDeviceId());
            // Any download stops here, automatic or not.
            if (download != null) {
                download.cancelled = true;
            }
        }
        DeviceUpgradeTask task = taskOf(device);
        // A download that already finished keeps its 13.
        if (task.state == STATE_DOWNLOADING) {
            changeState(task, STATE_PACKAGE_READY, 0);
        }
    }

    private void runDownload(DeviceUpgradeTask task, Download download) {
        int result = download(task, download);
        synchronized (downloads) {
            // Compared by identity: after a cancel, a new download for the same serial may already
            // be registered, and this thread must not remove it.
            if (downloads.get(task.device.getDeviceId()) == download) {
                downloads.remove(task.device.getDeviceId());
            }
        }
        // A cancelled download posts nothing: the cancel already set 5, and a late 12 would
        // overwrite a newer attempt's state.
        if (download.cancelled) {
            return;
        }
        if (result != 0) {
            changeState(task, STATE_DOWNLOAD_FAILED, result);
            return;
        }
        changeState(task, STATE_DOWNLOADED, 0);
        // A download the user asked for goes straight into the upgrade on this worker thread;
        // startUpgrade checks the file again.
        if (!download.auto) {
            startUpgrade(task.device);
        }
    }

    /** Downloads into the package file; 0 when it is there and whole, else the result code. */
    private int download(DeviceUpgradeTask task, Download download) {
        DeviceUpdatePackageInfo info = task.packageInfo;
        File file = packageFile(task.device);
        if (info == null || file == null || TextUtils.isEmpty(info.getDownloadUrl())) {
            return RESULT_DOWNLOAD_ERROR;
        }
        // A whole file already in place skips the network; downloadedSize is set to its length so
        // progress reads as complete.
        if (file.isFile() && file.length() == info.getPackageSize() && checksumMatches(file, info.getMd5())) {
            task.downloader.status.downloadedSize = file.length();
            return 0;
        }
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return RESULT_NO_STORAGE;
        }
        // Free space must exceed the package size: a 50 MB package with exactly 50 MB free gives
        // 2902.
        if (dir.getUsableSpace() <= info.getPackageSize()) {
            return RESULT_NO_STORAGE;
        }
        // Checked once before the request; a network change during the transfer does not stop it.
        if (download.auto && !isWifi()) {
            return RESULT_NOT_WIFI;
        }
        // Bytes go to a ".part" file that becomes the package only after its checksum passes, so a
        // broken transfer never leaves a file startUpgrade would accept.
        File part = new File(dir, file.getName() + ".part");
        Request request = new Request.Builder().url(info.getDownloadUrl()).get().build();
        try (Response response = client().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Logger2.error(TAG, "download " + info.getDownloadUrl() + ": HTTP " + response.code());
                return RESULT_DOWNLOAD_ERROR;
            }
            // FileOutputStream truncates the part file, so every attempt starts from byte 0.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    // The flag is read after each chunk arrives, so at most one 8 KiB chunk is
                    // read after a cancel; the partial file is deleted below.
                    if (download.cancelled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    task.downloader.status.downloadedSize += n;
                }
            }
        } catch (IOException e) {
            Logger2.error(TAG, "download " + info.getDownloadUrl() + " failed: " + e);
            part.delete();
            // After an I/O error a full disk is reported as 2902, anything else as 2901.
            return dir.getUsableSpace() <= info.getPackageSize() ? RESULT_NO_STORAGE : RESULT_DOWNLOAD_ERROR;
        }
        if (download.cancelled) {
            part.delete();
            // runDownload drops this code because the download is cancelled.
            return RESULT_DOWNLOAD_ERROR;
        }
        // With an empty md5 from the cloud the part file is accepted as it is.
        if (!checksumMatches(part, info.getMd5())) {
            part.delete();
            return RESULT_CHECKSUM;
        }
        file.delete();
        // A failed rename is reported with the storage code, 2902.
        if (!part.renameTo(file)) {
            part.delete();
            return RESULT_NO_STORAGE;
        }
        return 0;
    }

    // ------------------------------------------------------------------ upgrade

    /**
     * Sends the downloaded package to the device through the device SDK (21, progress in
     * upgradeInfo.step), then waits for the device to come back from its reboot (31 -> 99);
     * 22 with the reason when it fails. Without a downloaded package the download runs first.
     */
    public void startUpgrade(DeviceInfo2 device) {
        DeviceUpgradeTask task = taskOf(device);
        File file = packageFile(device);
        DeviceUpdatePackageInfo info = task.packageInfo;
        // A file that is missing, of another size or failing the MD5 sends the device to download
        // first.
        if (file == null || !file.isFile() || info == null || file.length() != info.getPackageSize()
                || !checksumMatches(file, info.getMd5())) {
            // A download already running is left to finish; whether the upgrade follows depends on
            // that download's own auto flag.
            if (task.state == STATE_DOWNLOADING) {
                return;
            }
            // auto is false, so the upgrade follows once the package is in place.
            startDownload(device, false);
            return;
        }
        synchronized (task) {
            // Under the task's lock, so two calls cannot both start an upgrade.
            if (task.state == STATE_UPGRADING || task.state == STATE_REBOOTING) {
                return;
            }
            // Set before the event, so a screen reading the live task sees SDK state 2 with step 0
            // as soon as 21 is posted.
            task.upgradeInfo = new DeviceUpgradeHelper.UpgradeStatus(2, 0);
            changeState(task, STATE_UPGRADING, 0);
        }
        executor.execute(() -> runUpgrade(task, device, file));
    }

    /** The device's SDK user id after a login, -1 when the login failed. */
    private static int login(DeviceInfo2 device) {
        try {
            // Exceptions become -1, so callers only compare the id with 0.
            return device.login();
        } catch (com.videogo.exception.HCNetSDKException e) {
            return -1;
        }
    }

    private void runUpgrade(DeviceUpgradeTask task, DeviceInfo2 device, File file) {
        HCNetSDK sdk = HCNetSDK.getInstance();
        // A session already open is reused; otherwise one login is tried.
        int userId = device.getUserId() >= 0 ? device.getUserId() : login(device);
        int handle = userId < 0 ? -1 : sdk.NET_DVR_Upgrade(userId, file.getPath());
        if (handle < 0) {
            // the session may have gone stale: once more with a new login
            device.resetState();
            userId = login(device);
            handle = userId < 0 ? -1 : sdk.NET_DVR_Upgrade(userId, file.getPath());
        }
        if (handle < 0) {
            Logger2.error(TAG, "upgrade " + device.getDeviceId() + " not started: " + sdk.NET_DVR_GetLastError());
            // A failed login is reported as 3003, a refused upgrade call as 3001.
            changeState(task, STATE_UPGRADE_FAILED, userId < 0 ? RESULT_UNREACHABLE : RESULT_UPGRADE_FAILED);
            return;
        }
        int state = sdk.NET_DVR_GetUpgradeState(handle);
        // Polls every 500 ms while the SDK reports 2; an interrupt breaks out with the state still
        // 2, which upgradeResult turns into 3001.
        while (state == 2) {
            int progress = sdk.NET_DVR_GetUpgradeProgress(handle);
            // Negative progress values are clamped to 0.
            task.upgradeInfo = new DeviceUpgradeHelper.UpgradeStatus(state, Math.max(0, progress));
            if (!pause()) {
                break;
            }
            state = sdk.NET_DVR_GetUpgradeState(handle);
        }
        // Closed on every path once the upgrade has started, success or not.
        sdk.NET_DVR_CloseUpgradeHandle(handle);
        // Success shows step 100; a failure keeps the last step read.
        task.upgradeInfo = new DeviceUpgradeHelper.UpgradeStatus(state, state == 1 ? 100 : task.getUpgradeStep());
        // Only SDK state 1 counts as success; any other ending is mapped by upgradeResult.
        if (state != 1) {
            Logger2.error(TAG, "upgrade " + device.getDeviceId() + " ended in state " + state);
            changeState(task, STATE_UPGRADE_FAILED, upgradeResult(state));
            return;
        }
        changeState(task, STATE_REBOOTING, 0);
        // The device reboots after state 1, so the session opened for the upgrade is reset and
        // each probe below logs in anew.
        device.resetState();
        long deadline = System.currentTimeMillis() + REBOOT_WAIT_MILLIS;
        boolean back = false;
        // A probe every 500 ms plus each login's own time, for at most three minutes; pause runs
        // first, so the first probe comes half a second after 31, and an interrupt ends the wait
        // as unreachable.
        while (!back && System.currentTimeMillis() < deadline && pause()) {
            back = login(device) >= 0;
        }
        device.resetState();
        if (!back) {
            changeState(task, STATE_UPGRADE_FAILED, RESULT_UNREACHABLE);
            return;
        }
        // The package is deleted only after success; after a failure it stays, so a retry skips
        // the download.
        file.delete();
        changeState(task, STATE_FINISHED, 0);
    }

    /** Result code of an upgrade that ended in that SDK upgrade state. */
    private static int upgradeResult(int sdkState) {
        // SDK endings 4 to 8 map to specific codes; any other, including an interrupted wait still
        // at 2, gives 3001.
        switch (sdkState) {
            case 4:
                return RESULT_UNREACHABLE;
            case 5:
                return RESULT_LANGUAGE;
            case 6:
                return RESULT_FLASH;
            case 7:
                return RESULT_DEVICE_TYPE;
            case 8:
                return RESULT_VERSION;
            default:
                return RESULT_UPGRADE_FAILED;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static boolean pause() {
        try {
            Thread.sleep(POLL_MILLIS);
            return true;
        } catch (InterruptedException e) {
            // The interrupt flag is restored, so every later pause returns false at once and both
            // polling loops end.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private synchronized OkHttpClient client() {
        if (http == null) {
            // The read timeout applies to each read, not the whole transfer, so a slow but steady
            // download is not cut off.
            http = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return http;
    }

    private static Context context() {
        return LocalInfo.getInstance().context;
    }

    /** Where the device's package is kept: the app's files, firmware/SERIAL.dav; null without a context. */
    private static File packageFile(DeviceInfo2 device) {
        Context context = context();
        // Without a context or device id there is no file, which makes a download end with 2901.
        if (context == null || device.getDeviceId() == null) {
            return null;
        }
        // For device id ABC the path is the app's files directory, then firmware/ABC.dav.
        return new File(new File(context.getFilesDir(), "firmware"), device.getDeviceId() + ".dav");
    }

    private static boolean isWifi() {
        Context context = context();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; mobile data or any other type gives false, which
        // blocks automatic downloads.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when md5 is empty or is the file's MD5 (hex). */
    private static boolean checksumMatches(File file, String md5) {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            // %032x restores the leading zeros BigInteger drops: a digest starting with byte 0x0f
            // would otherwise give 31 hex digits and never match.
            String hex = String.format(Locale.ROOT, "%032x", new BigInteger(1, digest.digest()));
            // Case is ignored, so upper- or lower-case hex from the cloud both match.
            return hex.equalsIgnoreCase(md5);
        } catch (Exception e) {
            // Any read or digest error, including a missing file, counts as a mismatch, so
            // startUpgrade downloads again.
            return false;
        }
    }
}
