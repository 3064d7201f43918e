/*
 * Stores device passwords in a private preferences file, with one string entry per serial and a
 * serial+"_modify" int entry beside it. The AES key text is the MD5 of the serial followed by
 * LocalInfo's hardware code, so a stored password reads back only for the same serial on a phone
 * that reports the same hardware code. Every save overload ends in savePassword, and
 * getDevicePassword reverses it.
 */
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.LocalInfo;

/**
 * Keeps the password (verification code) of each device on this phone, by device serial, so that
 * encrypted streams and pictures can be opened without asking again. The passwords are stored
 * AES-encrypted with a key made from the serial and this phone's hardware code.
 * supportModifyPwd is the device's "support_modify_pwd" capability; it is kept with the password.
 */
public final class DevPwdUtil {

    private static final String PREFS = "device_passwords";

    private DevPwdUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        // Writes always pass null here and so use LocalInfo's context; reads may pass their own
        // context, which opens the same file by name.
        Context c = context != null ? context : LocalInfo.getInstance().context;
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String deviceSerial) {
        return MD5Util.md5(deviceSerial + LocalInfo.getInstance().getHardwareCode());
    }

    /** Stores the device's password; an empty password removes the stored one. */
    public static void savePassword(String deviceSerial, String password, int supportModifyPwd) {
        if (TextUtils.isEmpty(deviceSerial)) {
            return;
        }
        SharedPreferences.Editor editor = prefs(null).edit();
        if (TextUtils.isEmpty(password)) {
            // Both keys are removed together, so the capability never outlives its password.
            editor.remove(deviceSerial).remove(deviceSerial + "_modify");
        } else {
            // If encryption fails, AESUtils returns null, and putString with a null value removes
            // the entry instead of storing text.
            editor.putString(deviceSerial, AESUtils.encrypt(key(deviceSerial), password))
                    .putInt(deviceSerial + "_modify", supportModifyPwd);
        }
        // apply writes to disk in the background, but a read in this process right after already
        // sees the new value in memory.
        editor.apply();
    }

    public static void savePassword(String deviceSerial, String password) {
        savePassword(deviceSerial, password, 0);
    }

    public static void saveDevicePassword(String deviceSerial, String password, int supportModifyPwd) {
        savePassword(deviceSerial, password, supportModifyPwd);
    }

    public static void savePwd(String deviceSerial, String password, int supportModifyPwd) {
        savePassword(deviceSerial, password, supportModifyPwd);
    }

    /**
     * The stored password of the device, or null when none is stored. userName is the account
     * the device belongs to; type is kept for the callers' form.
     */
    public static String getDevicePassword(Context context, String deviceSerial, String userName, int type) {
        if (TextUtils.isEmpty(deviceSerial)) {
            return null;
        }
        String stored = prefs(context).getString(deviceSerial, null);
        if (stored == null) {
            return null;
        }
        try {
            // A different hardware code gives a different key, so decrypt returns null, as it also
            // does for corrupted stored text.
            return AESUtils.decrypt(key(deviceSerial), stored);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
