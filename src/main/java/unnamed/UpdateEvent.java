/*
 * Carries the outcome of one device's update check to its subscribers: the id of the checked
 * device and the task whose state holds the result.
 */
package unnamed;

/**
 * EventBus event: the update check of a device finished (UpdateDownloadManager.checkUpdate).
 * updateInfo.state 5 means a package is ready to download, 4 means the check failed.
 */
public class UpdateEvent {
    public final String deviceId;
    public final DeviceUpgradeTask updateInfo;

    public UpdateEvent(String deviceId, DeviceUpgradeTask updateInfo) {
        this.deviceId = deviceId;
        this.updateInfo = updateInfo;
    }
}
