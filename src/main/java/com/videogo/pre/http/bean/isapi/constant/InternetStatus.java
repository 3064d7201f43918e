/*
 * Maps network status strings to constants with a display resource id; getIntentStatus parses text
 * and toStatus returns the wire string.
 */
package com.videogo.pre.http.bean.isapi.constant;

import android.text.TextUtils;

import com.mivarex.mira.R;

/**
 * 网络状态
 */
public enum InternetStatus {
    NORMAL("normal", R.string.internet_normal), BREAK("break", R.string.internet_break),
    IPCONFLICT("ipConflict", R.string.hostmsg_ip_conflict);

    private String status;
    private int resId;

    InternetStatus(String status, int resId) {
        this.status = status;
        this.resId = resId;
    }

    public final String toStatus() {
        return status;
    }

    public final int getResId() {
        return resId;
    }

    /**
     * Null, empty, unknown or differently cased input such as "Normal" all return BREAK; only
     * exact "normal", "break" or "ipConflict" match another constant.
     */
    public static InternetStatus getIntentStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return BREAK;
        } else {
            for (InternetStatus internetStatus : InternetStatus.values()) {
                if (TextUtils.equals(internetStatus.status, status)) {
                    return internetStatus;
                }
            }
        }
        return BREAK;
    }
}
