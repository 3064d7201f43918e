/*
 * Holds the nested UpgradeStatus value that pairs the device's reported upgrade state with its
 * install progress.
 */
package com.videogo.device.update;

/**
 * Firmware upgrade of a device on the LAN through the device SDK. The upgrade task
 * (unnamed.DeviceUpgradeTask) keeps the last status the device reported while it installs a package.
 */
public class DeviceUpgradeHelper {

    /**
     * What the device reports while it installs a firmware package.
     */
    public static class UpgradeStatus {
        /** The device's upgrade state as the SDK reports it. */
        public int status;
        /** Progress of the installation, in percent (0..100). */
        public int step;

        public UpgradeStatus() {
        }

        /**
         * The no-argument constructor leaves both at 0; this one fills them from a report, e.g.
         * (status, 40) for a package 40 percent installed.
         */
        public UpgradeStatus(int status, int step) {
            this.status = status;
            this.step = step;
        }
    }
}
