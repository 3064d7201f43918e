// Stand-in for the Hikvision SADP device discovery SDK (com.hikvision.sadp; native library not available here).
// No network is searched: a started search reports the devices that standin.DeviceRegistry knows to
// the callback (again on each SADP_SendInquiry), on a thread of its own. Activation, network
// parameter changes and device configuration check the device's password and update its entry;
// wrong passwords count until the device locks.
package com.hikvision.sadp;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.DeviceRegistry;
import standin.StandInDevice;

public class Sadp {
    // SADP error codes (SADP_GetLastError), numbered from the SDK's base 2000
    static final int SADP_NOERROR = 0;
    static final int SADP_NOT_START = 2002;
    static final int SADP_PARAMETER_ERROR = 2005;
    static final int SADP_DEVICE_NOT_FOUND = 2009;
    static final int SADP_DEVICE_DENY = 2013;
    static final int SADP_NOT_SUPPORT = 2016;
    // the codes the app's activation and repair screens tell apart
    static final int SADP_LOCKED = 2018;
    static final int SADP_DEVICE_ACTIVATED = 2021;
    static final int SADP_USERNAME_PASSWORD_ERROR = 2024;
    /** Wrong passwords a device takes before it locks, and the minutes it then stays locked. */
    static final int PASSWORD_TRIES = 7;
    static final int LOCK_MINUTES = 30;

    // SADP_SetDeviceConfig commands the callers pass by number
    static final int SADP_SET_HCPLATFORM_STATUS = 8;
    static final int SADP_SET_VERIFICATION_CODE = 9;

    private static final Sadp instance = new Sadp();

    private DeviceFindCallBack callback;
    private boolean started;
    private int filterRule;
    private volatile int lastError;

    public static Sadp getInstance() {
        return instance;
    }

    public int SADP_GetLastError() {
        return lastError;
    }

    private boolean fail(int code) {
        lastError = code;
        return false;
    }

    /**
     * The filter object is ignored and the stored rule is never applied when devices are reported,
     * so every known device comes back, unlike the real SDK, which filters what the search finds.
     */
    public synchronized boolean SADP_SetDeviceFilterRule(int rule, Object filter) {
        filterRule = rule;
        return true;
    }

    public synchronized boolean SADP_Start_V30(DeviceFindCallBack callBack) {
        if (callBack == null) {
            return fail(SADP_PARAMETER_ERROR);
        }
        callback = callBack;
        started = true;
        report();
        return true;
    }

    public synchronized boolean SADP_Stop() {
        if (!started) {
            return fail(SADP_NOT_START);
        }
        started = false;
        callback = null;
        return true;
    }

    /** Forgets the devices found so far; 1 on success. */
    public synchronized int SADP_Clearup() {
        // Nothing is forgotten here: the body only checks that a search is running, while the real
        // call clears the found-device list.
        if (!started) {
            lastError = SADP_NOT_START;
            return 0;
        }
        return 1;
    }

    /** Asks the network again: the known devices are reported once more; 1 on success. */
    public synchronized int SADP_SendInquiry() {
        if (!started) {
            lastError = SADP_NOT_START;
            return 0;
        }
        report();
        return 1;
    }

    private void report() {
        final DeviceFindCallBack cb = callback;
        Thread t = new Thread(() -> {
            for (StandInDevice d : DeviceRegistry.all()) {
                // a device waiting for its Wi-Fi is found only on its own hotspot
                if (!d.waitingForWifi || standin.DeviceHotspot.isOpen(d)) {
                    cb.fDeviceFindCallBack(info(d));
                }
            }
        }, "Sadp-search");
        t.setDaemon(true);
        t.start();
    }

    private static SADP_DEVICE_INFO info(StandInDevice d) {
        SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
        put(d.serial, info.szSerialNO);
        put(d.mac, info.szMAC);
        put(d.address, info.szIPv4Address);
        put(d.subnetMask, info.szIPv4SubnetMask);
        put(d.gateway, info.szIPv4Gateway);
        // IPv6 address and gateway are always "::" here, whereas the real SDK passes on what each
        // device announces.
        put("::", info.szIPv6Address);
        put("::", info.szIPv6Gateway);
        put(d.model, info.szDevDesc);
        put(d.softwareVersion, info.szDeviceSoftwareVersion);
        info.byDhcpEnabled = (byte) (d.dhcp ? 1 : 0);
        info.dwPort = d.port;
        info.wHttpPort = d.httpPort;
        info.byActivated = d.activated ? 0 : 1;
        // HC platform support is fixed at 1 for every device, unlike the real SDK, where it comes
        // from the device.
        info.byHCPlatform = 1;
        info.byEnableHCPlatform = d.hcPlatformEnabled ? 1 : 0;
        info.byModifyVerificationCode = d.verificationCode != null ? 1 : 0;
        return info;
    }

    private static void put(String value, byte[] target) {
        Arrays.fill(target, (byte) 0);
        if (value != null) {
            byte[] b = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(b, 0, target, 0, Math.min(b.length, target.length));
        }
    }

    private static String text(byte[] bytes) {
        int n = 0;
        while (n < bytes.length && bytes[n] != 0) {
            n++;
        }
        return new String(bytes, 0, n, StandardCharsets.UTF_8);
    }

    /**
     * The device's admin password check: a wrong one counts (2024, with the tries left in lockInfo) until the
     * device locks (2018, with the minutes it stays locked); the right one clears the count.
     */
    private boolean checkPassword(StandInDevice d, String password, SADP_DEV_LOCK_INFO lockInfo) {
        // Once failures reach PASSWORD_TRIES, nothing in this stub lowers them, so the device
        // stays locked even to the right password and the lock time never counts down; a real
        // device unlocks when its lock time runs out.
        if (d.passwordFailures < PASSWORD_TRIES && password != null && password.equals(d.password)) {
            d.passwordFailures = 0;
            return true;
        }
        if (d.passwordFailures < PASSWORD_TRIES) {
            d.passwordFailures++;
        }
        boolean locked = d.passwordFailures >= PASSWORD_TRIES;
        if (lockInfo != null) {
            lockInfo.byRetryTimes = (byte) (PASSWORD_TRIES - d.passwordFailures);
            lockInfo.bySurplusLockTime = (byte) (locked ? LOCK_MINUTES : 0);
        }
        lastError = locked ? SADP_LOCKED : SADP_USERNAME_PASSWORD_ERROR;
        return false;
    }

    /** Activates a device found by SADP with the admin password; 1 on success, 0 with the error. */
    public synchronized int SADP_ActivateDevice(String serial, String password) {
        StandInDevice d = DeviceRegistry.bySerial(serial);
        if (d == null) {
            lastError = SADP_DEVICE_NOT_FOUND;
            return 0;
        }
        if (d.activated || password == null || password.isEmpty()) {
            lastError = d.activated ? SADP_DEVICE_ACTIVATED : SADP_PARAMETER_ERROR;
            return 0;
        }
        d.password = password;
        d.activated = true;
        lastError = SADP_NOERROR;
        return 1;
    }

    /** Changes the network settings of the device with that MAC address; 1 on success, 0 with the error. */
    public synchronized int SADP_ModifyDeviceNetParam(String mac, String password, SADP_DEV_NET_PARAM param) {
        StandInDevice d = DeviceRegistry.byMac(mac);
        if (d == null) {
            lastError = SADP_DEVICE_NOT_FOUND;
            return 0;
        }
        if (!d.activated) {
            lastError = SADP_DEVICE_DENY;
            return 0;
        }
        if (!checkPassword(d, password, null)) {
            return 0;
        }
        if (param == null) {
            lastError = SADP_PARAMETER_ERROR;
            return 0;
        }
        String address = text(param.szIPv4Address);
        if (!address.isEmpty()) {
            d.address = address;
        }
        d.subnetMask = text(param.szIPv4SubnetMask);
        d.gateway = text(param.szIPv4Gateway);
        if (param.wPort > 0) {
            d.port = param.wPort;
        }
        if (param.wHttpPort > 0) {
            d.httpPort = param.wHttpPort;
        }
        d.dhcp = param.byDhcpEnabled != 0;
        lastError = SADP_NOERROR;
        return 1;
    }

    /**
     * Sets a device configuration (8: HC platform on/off, 9: verification code), checked with the
     * password the structure carries.
     */
    public synchronized boolean SADP_SetDeviceConfig(String serial, int command, Object config, SADP_DEV_LOCK_INFO lockInfo) {
        StandInDevice d = DeviceRegistry.bySerial(serial);
        if (d == null) {
            return fail(SADP_DEVICE_NOT_FOUND);
        }
        String password;
        if (command == SADP_SET_HCPLATFORM_STATUS && config instanceof SADP_HCPLATFORM_STATUS_INFO) {
            password = text(((SADP_HCPLATFORM_STATUS_INFO) config).szPassword);
        } else if (command == SADP_SET_VERIFICATION_CODE && config instanceof SADP_VERIFICATION_CODE_INFO) {
            password = text(((SADP_VERIFICATION_CODE_INFO) config).szPassword);
        } else {
            return fail(SADP_NOT_SUPPORT);
        }
        if (!checkPassword(d, password, lockInfo)) {
            return false;
        }
        if (command == SADP_SET_HCPLATFORM_STATUS) {
            d.hcPlatformEnabled = ((SADP_HCPLATFORM_STATUS_INFO) config).byEnableHCPlatform != 0;
        } else {
            d.verificationCode = text(((SADP_VERIFICATION_CODE_INFO) config).szVerificationCode);
        }
        lastError = SADP_NOERROR;
        return true;
    }
}
