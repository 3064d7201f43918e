/*
 * Tracks one device's firmware upgrade: state and result code are set together by setState,
 * progress comes from the downloader and the package size, and the step comes from the status
 * helper. buildTaskInfo turns the state into a type code and packs it with a random id, the name,
 * the firmware code and the device id. copy gives a shallow clone that shares the device, package,
 * downloader and taskId.
 */
package unnamed;

import android.text.TextUtils;

import com.videogo.device.update.DeviceUpgradeHelper;
import com.videogo.pre.model.device.update.DeviceUpdatePackageInfo;

import java.util.UUID;

public class DeviceUpgradeTask implements Cloneable {
    private static final String TAG = "aoz";

    public int state = 0;
    public int resultCode = 0;
    String name;
    DeviceUpgradeHelper.UpgradeStatus upgradeInfo;
    public DeviceUpdatePackageInfo packageInfo;
    UpgradeEngine.DownloadTask downloader;
    DeviceInfo2 device;
    private String taskId;

    public DeviceUpgradeTask(DeviceInfo2 deviceInfo2) {
        device = deviceInfo2;
        // 使用去掉横线的UUID作为32位taskId
        taskId = UUID.randomUUID().toString().replace("-", "");
    }

    public final boolean isDeviceUpgradable() {
        return device.isUpgradable();
    }

    public final void setState(int state, int resultCode) {
        Logger2.verbose(TAG, "setState serial=" + device.getDeviceId() + " state=" + state + " rc=" + resultCode);
        this.state = state;
        this.resultCode = resultCode;
    }

    public final int getProgress() {
        if (downloader != null && packageInfo != null) {
            // Multiplying as a long before dividing gives a whole percent: 512 of 2048 bytes gives
            // 25.
            return (int) (downloader.status.downloadedSize * 100L / packageInfo.getPackageSize());
        } else {
            return 0;
        }
    }

    public final int getUpgradeStep() {
        if (upgradeInfo != null) {
            return upgradeInfo.step;
        } else {
            return 0;
        }
    }

    public final UpgradeTaskInfo buildTaskInfo() {
        int upgradeType = 1;
        // State 1–5 maps to 1, 11–13 to 2, 21–23 to 3 and 31–99 to 4; every other state, including
        // 0, keeps the default 1.
        if (state <= 5 && state > 0) {
            upgradeType = 1;
        } else if (state >= 11 && state <= 13) {
            upgradeType = 2;
        } else if (state >= 21 && state <= 23) {
            upgradeType = 3;
        } else if (state >= 31 && state <= 99) {
            upgradeType = 4;
        }

        return new UpgradeTaskInfo(taskId,
                upgradeType,
                name,
                packageInfo == null || TextUtils.isEmpty(packageInfo.getFirmwareCode())
                    ? "" : packageInfo.getFirmwareCode(),
                device.getDeviceId(),
                resultCode);
    }

    public final DeviceUpgradeTask copy() {
        DeviceUpgradeTask newTask = null;
        try {
            // Object.clone copies the fields shallowly; since the class is Cloneable this
            // succeeds, and the catch would otherwise leave null.
            newTask = (DeviceUpgradeTask)super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return newTask;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so both give the same shallow copy.
        return copy();
    }
}
