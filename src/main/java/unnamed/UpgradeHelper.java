/*
 * Wraps the server calls of a single-device firmware upgrade and the device state changes that
 * follow them. loadVersionInfo fills versionInfo with at most one VersionItem, built from the
 * device model and the offered package. refreshUpgradeStatus compares such an item with the
 * version the device runs and sets the need-upgrade flag. requestUpgrade returns 0 or the server's
 * error code, and from that result the caller picks startUpgrade (state 14, progress 0) or
 * reportError (state 3 with the code).
 */
package unnamed;

import android.app.Application;

import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.update.DeviceUpdatePackageInfo;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Firmware upgrade of one device through the server (upgrade screen): the version the server
 * offers, the upgrade request and the status refresh. Blocking calls: run them off the UI thread.
 */
public final class UpgradeHelper {

    /** The versions the server offers, read by loadVersionInfo; null until read (or after a failed read). */
    public VersionInfo versionInfo;

    private final Application application;

    private UpgradeHelper(Application application) {
        this.application = application;
    }

    public static UpgradeHelper create(Application application) {
        return new UpgradeHelper(application);
    }

    /** Reads the firmware the server offers for the device; versionInfo stays null when the read fails. */
    public void loadVersionInfo(DeviceInfoEx deviceInfo) {
        // A null device leaves versionInfo as it was, unlike a failed read, which clears it.
        if (deviceInfo == null) {
            return;
        }
        try {
            DeviceUpdatePackageInfo info = ApiRequestSender.getInstance().getDeviceUpdatePackage(deviceInfo.getDeviceSerial());
            VersionInfo versions = new VersionInfo();
            // When the server offers no package, the list is empty rather than null, so callers
            // can tell "nothing offered" from a failed read.
            if (info != null) {
                versions.versionItems.add(new VersionItem(deviceInfo.getModel(), info.getVersion(), info.getDesc()));
            }
            // Assigned only after the item is added, so the field holds a complete list or null.
            versionInfo = versions;
        } catch (VideoGoNetSDKException e) {
            versionInfo = null;
        }
    }

    /** Asks the server to upgrade the device: 0 when taken, else the error code. */
    public int requestUpgrade(DeviceInfoEx deviceInfo) {
        try {
            ApiRequestSender.getInstance().startUpgrade(deviceInfo);
            return 0;
        } catch (VideoGoNetSDKException e) {
            // The SDK's error code is returned as it is; any value other than 0 is meant for
            // reportError.
            return e.getErrorCode();
        }
    }

    /** A refused upgrade: the device shows the failed state (3) with the code. */
    public static void reportError(DeviceInfoEx deviceInfo, int errorCode) {
        // The code is stored before the state changes, so whatever reads state 3 finds the code
        // already set.
        deviceInfo.upgradeErrorCode = errorCode;
        deviceInfo.setUpgradeStatus(3);
    }

    /** The upgrade was taken: the device waits for it (state 14) from progress 0. */
    public static void startUpgrade(DeviceInfoEx deviceInfo) {
        deviceInfo.setUpgradeStatus(14);
        // Progress restarts at 0 so the percentage of an earlier attempt doesn't carry over.
        deviceInfo.upgradeProgress = 0;
    }

    /**
     * After a status read: the device needs an upgrade while the version offered differs from
     * the one it runs (not decided while the version list is still loading).
     */
    public static void refreshUpgradeStatus(DeviceInfoEx deviceInfo, VersionItem latestVersion, boolean loadingVersion) {
        // Any missing input leaves the need-upgrade flag as it was rather than clearing it.
        if (loadingVersion || deviceInfo == null || latestVersion == null || latestVersion.getVersion() == null) {
            return;
        }
        // Case is ignored: offered "V5.2.0" against running "v5.2.0" gives 0, no upgrade. Any
        // other difference, including a null device version, gives 1.
        deviceInfo.setNeedUpgrade(latestVersion.getVersion().equalsIgnoreCase(deviceInfo.getVersion()) ? 0 : 1);
    }

    /** The versions the server offers (one item per device model). */
    public static final class VersionInfo {
        /**
         * Package-private so loadVersionInfo can add to it; getVersionItems hands out this same
         * mutable list.
         */
        final List<VersionItem> versionItems = new ArrayList<>();

        public List<VersionItem> getVersionItems() {
            return versionItems;
        }
    }
}
