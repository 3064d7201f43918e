/*
 * Chooses which known device password opens a file or picture by comparing its twice-MD5 with the
 * file's key checksum, and formats times for the stream SDK. getEncryptPassword holds the choice,
 * and getDecryptKey and getPicPath reuse it. getCoverPicUrl and getCoverUrl apply the same test to
 * a password the caller supplies.
 */
package com.videogo.remoteplayback;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.MD5Util;

import java.util.Calendar;

/**
 * Helpers of the remote file list: the time form the stream SDK takes, and the passwords that open
 * an encrypted recording or cover picture. An encrypted file carries a key checksum: the twice-MD5
 * of the password it was encrypted with; a password opens it when its twice-MD5 equals that
 * checksum.
 */
public final class RemoteListUtil {

    private RemoteListUtil() {
    }

    /** The time as the stream SDK takes it: "yyyyMMdd'T'HHmmss'Z'"; "" for null. */
    public static String formatTime(Calendar time) {
        if (time == null) {
            return "";
        }
        return DateTimeUtil.formatDateToString(time.getTime(), "yyyyMMdd'T'HHmmss'Z'");
    }

    /** True when the password is the one whose twice-MD5 is the checksum. */
    private static boolean opens(String password, String keyChecksum) {
        // An empty or null password never opens anything, and the comparison ignores case.
        return !TextUtils.isEmpty(password)
                && keyChecksum.equalsIgnoreCase(MD5Util.md5(MD5Util.md5(password)));
    }

    /**
     * The device password (current or backup) that opens a file with this key checksum; for a file
     * without checksum the device password; null when no known password opens it.
     */
    public static String getEncryptPassword(DeviceInfoEx device, String keyChecksum) {
        if (device == null) {
            return null;
        }
        // With no checksum the file is not treated as encrypted, so the device password is
        // returned as it is, possibly null.
        if (TextUtils.isEmpty(keyChecksum)) {
            return device.getPassword();
        }
        // The current password is tried before the backup, so when both open the file the current
        // one is returned.
        if (opens(device.getPassword(), keyChecksum)) {
            return device.getPassword();
        }
        if (opens(device.backupPassword, keyChecksum)) {
            return device.backupPassword;
        }
        return null;
    }

    /** The key that decrypts a downloaded file or picture with this checksum (see getEncryptPassword). */
    public static String getDecryptKey(DeviceInfoEx device, String keyChecksum) {
        return getEncryptPassword(device, keyChecksum);
    }

    /**
     * The key to show a cover picture of a file with this checksum: empty when the picture is
     * encrypted and no known password opens it (it cannot be shown).
     */
    public static String getPicPath(DeviceInfoEx device, String keyChecksum) {
        String key = getEncryptPassword(device, keyChecksum);
        // Null becomes empty text, so callers always get a string and must test it for empty.
        return key == null ? "" : key;
    }

    /**
     * Address to load a cover picture from: the picture's own address when it is not encrypted or the
     * given password opens it; null otherwise.
     */
    public static String getCoverPicUrl(String coverPic, String keyChecksum, String password) {
        if (TextUtils.isEmpty(coverPic)) {
            return null;
        }
        // An empty checksum lets the picture through without any password; otherwise only a
        // matching password does.
        if (TextUtils.isEmpty(keyChecksum) || opens(password, keyChecksum)) {
            return coverPic;
        }
        return null;
    }

    /** Address of the cover to keep with a downloaded clip (see getCoverPicUrl). */
    public static String getCoverUrl(String coverPic, String keyChecksum, String decryptKey) {
        return getCoverPicUrl(coverPic, keyChecksum, decryptKey);
    }
}
