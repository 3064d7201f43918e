/*
 * Immutable snapshot that DeviceUpgradeTask builds to describe a task at one moment. Every field
 * is final and set once in the constructor, so a later change to the task needs a new
 * UpgradeTaskInfo.
 */
package unnamed;

/**
 * Summary of a device upgrade task (DeviceUpgradeTask.buildTaskInfo): task id, upgrade type
 * (1 preparing, 2 downloading, 3 upgrading, 4 rebooting/finished), task name, firmware code, device
 * serial and the last result code.
 */
public class UpgradeTaskInfo {
    public final String taskId;
    public final int upgradeType;
    public final String name;
    public final String firmwareCode;
    public final String deviceSerial;
    public final int resultCode;

    public UpgradeTaskInfo(String taskId, int upgradeType, String name, String firmwareCode,
                           String deviceSerial, int resultCode) {
        this.taskId = taskId;
        this.upgradeType = upgradeType;
        this.name = name;
        this.firmwareCode = firmwareCode;
        this.deviceSerial = deviceSerial;
        this.resultCode = resultCode;
    }
}
