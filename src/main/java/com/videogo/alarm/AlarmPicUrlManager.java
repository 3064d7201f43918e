/*
 * Turns the raw capture image paths of alarm records into downloadable URLs and stores them on an
 * AlarmLogInfoEx. buildPicUrl sets the main alarmPicUrl and the unencrypted flag. buildPicUrls
 * splits a semicolon-separated list and fills alarmPicUrls, copying the main URL into slot 0, so
 * buildPicUrl should run first on the same object. Both methods append the picture size and the
 * current session id from ApiRequestSender. Paths containing "/p/" get this as a direct suffix,
 * and paths of the form "host/c/imgId" are rewritten into a cloud download query.
 */
package com.videogo.alarm;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.ApiRequestSender;
import unnamed.Logger2;

public class AlarmPicUrlManager {
    private static final String TAG = "AlarmPicUrlManager";

    /**
     * 构造抓拍图片url
     */
    public static void buildPicUrl(String picSize, String picUrl, AlarmLogInfoEx alarmInfoEx) {
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        String str = "http://";
        String httpUrl = "https://";
        Logger2.log(TAG, picUrl);
        String sessionId = ApiRequestSender.getInstance().getSessionId();
        String ret = null;
        boolean isUnencrypted = false;
        // A trailing "_e" marks the image as unencrypted, so "abc_e" becomes "abc" with the flag
        // set. The suffix is stripped only when the first "_e" in the string is the last two
        // characters.
        if (picUrl.length() > 2 && picUrl.indexOf("_e") == picUrl.length() - 2) {
            isUnencrypted = true;// url以_e结尾时去掉该后缀并做标记
            picUrl = picUrl.substring(0, picUrl.length() - 2);
        }
        if (picUrl.contains("/p/")) {
            if (picUrl.contains("://")) {
                ret = picUrl + "_" + picSize + "_" + sessionId;
            } else {
                ret = httpUrl + picUrl + "_" + picSize + "_" + sessionId;
            }
        } else {
            // 形如 host/c/imgId 的url
            String host = null;
            String imgId = null;
            int index = picUrl.indexOf("/c/");
            // index > 1 requires at least two characters of host before "/c/". Otherwise ret stays
            // null.
            if (index > 1) {
                host = picUrl.substring(0, index);
                imgId = picUrl.substring(index + 3);
            }
            if (host != null && imgId != null) {
                String session = null;
                try {
                    session = URLEncoder.encode("SESSION_KEY_PLACEHOLDER", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = host + "/api/cloud?method=susdownload&sus=" + imgId + "_" + picSize + "_" + sessionId + "&session=" + session + sessionId;
                // https is prefixed only when the host part carried no scheme.
                if (!ret.contains("://")) {
                    ret = httpUrl + ret;
                }
            }
        }
        if (alarmInfoEx.devVideo == 1) {
            ret = ret + "&isDevVideo=1";
        }
        alarmInfoEx.alarmPicUrl = ret;
        alarmInfoEx.unencrypted = isUnencrypted;
        // 日志中隐去会话id
        String loggedUrl = alarmInfoEx.alarmPicUrl;
        // The session id is masked before the URL is logged.
        if (loggedUrl != null && !TextUtils.isEmpty(sessionId)) {
            loggedUrl = loggedUrl.replace(sessionId, "***");
        }
        Logger2.log(TAG, "AlarmPicUrl=" + loggedUrl);
    }

    /**
     * 构造抓拍关联图片url
     */
    public static void buildPicUrls(String picSize, String picUrl, AlarmLogInfoEx alarmInfoEx) {
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        String str = "http://";
        String httpUrl = "https://";
        Logger2.log(TAG, picUrl);
        String[] picUrlArr = picUrl.split(";");
        // The array is one longer than the split parts, so each built URL goes to index i + 1,
        // after the main capture URL.
        String[] picUrls = new String[picUrlArr.length + 1];
        picUrls[0] = alarmInfoEx.alarmPicUrl; // 第一个url为抓拍图url
        String sessionId = ApiRequestSender.getInstance().getSessionId();
        String ret = null;
        for (int i = 0; i < picUrlArr.length; i++) {
            // url以_e结尾时去掉该后缀
            if (picUrlArr[i].length() > 2 && picUrlArr[i].indexOf("_e") == picUrlArr[i].length() - 2) {
                picUrlArr[i] = picUrlArr[i].substring(0, picUrlArr[i].length() - 2);
            }
            if (picUrlArr[i].contains("/p/")) {
                if (picUrlArr[i].contains("://")) {
                    ret = picUrlArr[i] + "_" + picSize + "_" + sessionId;
                } else {
                    ret = httpUrl + picUrlArr[i] + "_" + picSize + "_" + sessionId;
                }
            } else {
                // 形如 host/c/imgId 的url
                String host = null;
                String imgId = null;
                int index = picUrlArr[i].indexOf("/c/");
                if (index > 1) {
                    host = picUrlArr[i].substring(0, index);
                    imgId = picUrlArr[i].substring(index + 3);
                }
                if (host != null && imgId != null) {
                    String session = null;
                    try {
                        session = URLEncoder.encode("SESSION_KEY_PLACEHOLDER", "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ret = host + "/api/cloud?method=susdownload&sus=" + imgId
                            + "_" + picSize + "_" + sessionId + "&session="
                            + session + sessionId;
                    if (!ret.contains("://")) {
                        ret = httpUrl + ret;
                    }
                }
            }
            picUrls[i + 1] = ret;
        }
        alarmInfoEx.alarmPicUrls = picUrls;
    }
}
