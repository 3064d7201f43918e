/*
 * Validates passwords and serial numbers by throwing an ExtraException with a code, and keeps
 * password fields to visible ASCII while the user types by putting the previous text back.
 * validatePassword and filterInput share allVisibleAscii. localValidateSerialNo is an instance
 * method, so callers need a LocalValidate object for it.
 */
package com.videogo.util;

import android.text.Editable;
import android.text.TextUtils;

import com.videogo.exception.ExtraException;

/**
 * Checks of what the user types before it is sent: passwords (6 to 16 visible ASCII characters,
 * no spaces) and device serial numbers (9 letters or digits). A failed check throws an
 * ExtraException whose code AppErrorManager turns into the message (5114: no password,
 * 101003: password not allowed, 102007: serial number not valid).
 */
public class LocalValidate {

    public static final int PASSWORD_EMPTY = 5114;
    public static final int PASSWORD_ILLEGAL = 101003;
    public static final int SERIAL_INVALID = 102007;

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 16;

    public LocalValidate() {
    }

    /** The account password: present, 6 to 16 characters, all visible ASCII. */
    public static void validatePassword(String password) throws ExtraException {
        // Null and "" both give code 5114 before the length check, so an empty password never
        // reports 101003.
        if (TextUtils.isEmpty(password)) {
            throw new ExtraException("password is empty", PASSWORD_EMPTY);
        }
        // "abc 1234" has a length of 8 but contains a space (0x20), so it gets 101003; a
        // 17-character password gets 101003 as well.
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX || !allVisibleAscii(password)) {
            throw new ExtraException("password is not allowed", PASSWORD_ILLEGAL);
        }
    }

    /** A device serial number: 9 letters or digits. */
    public void localValidateSerialNo(String serialNo) throws ExtraException {
        // matches needs the whole text to fit: "ABC123456" passes, while "ABC12345" (eight
        // characters) and "ABC-12345" fail.
        if (serialNo == null || !serialNo.matches("[A-Za-z0-9]{9}")) {
            throw new ExtraException("serial number is not valid", SERIAL_INVALID);
        }
    }

    /**
     * Keeps a password field to visible ASCII characters: when the text now holds anything else
     * (a space, a non-Latin letter, an emoji), it is put back to the text it had before.
     */
    public static void filterInput(Editable editable, String previousText) {
        if (editable == null) {
            return;
        }
        if (!allVisibleAscii(editable.toString())) {
            // The whole content is replaced. A null previous text empties the field.
            editable.replace(0, editable.length(), previousText == null ? "" : previousText);
        }
    }

    /** The same filter for the local password of a new device. */
    public static void newDeviceLocalPwdCheckNoTips(Editable editable, String previousText) {
        filterInput(editable, previousText);
    }

    private static boolean allVisibleAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // 0x21 '!' to 0x7e '~' is printable ASCII without the space. Any char outside that
            // range fails, including each half of an emoji's surrogate pair.
            if (c < 0x21 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }
}
