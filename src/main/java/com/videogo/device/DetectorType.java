/*
 * Checks QR code columns against one pattern, which is compiled once when the class loads and
 * reused for every check.
 */
package com.videogo.device;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Detector (peripheral) type codes as they stand in the last column of a detector's QR code,
 * e.g. "www.device-cloud.example 303333333 ABCDEF CS-T2-A T002": a "T" and a three-digit number.
 * (Not the ISAPI detector type names of com.videogo.pre.http.bean.isapi.constant.DetectorType.)
 */
public final class DetectorType {

    private static final Pattern TYPE_CODE = Pattern.compile("T\\d{3}");

    private DetectorType() {
    }

    /** Whether a QR column is a detector type code. */
    public static boolean isDetectorType(String type) {
        // Spaces around the column are trimmed. matches() needs the whole text to fit, so "T002"
        // passes, while "T02", "t002" and "T0021" do not.
        return !TextUtils.isEmpty(type) && TYPE_CODE.matcher(type.trim()).matches();
    }
}
