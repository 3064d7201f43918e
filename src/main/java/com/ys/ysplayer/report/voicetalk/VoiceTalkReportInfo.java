/*
 * Builds the voice talk report as a string array: the root statistics first, then one string per
 * sub-statistics entry. MediaTalk fills deviceSerial from setDeviceCamera, sets the root JSON and
 * adds entries when a talk stops, then sends the result to the report log. The tagged fields are
 * read from GlobalHolder and Const once, when the object is created.
 */
package com.ys.ysplayer.report.voicetalk;

import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.report.ReportInfo;
import com.ys.ysplayer.report.Serializable;
import com.ys.ysplayer.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class VoiceTalkReportInfo extends ReportInfo {

    public static final String TAG = VoiceTalkReportInfo.class.getSimpleName();

    @Serializable(name = "systemName")
    public String systemName = "app_video_talkback_main"; // 系统号

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType(); // 客户端类型

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName(); // 客户端版本号

    /**
     * Stays null until MediaTalk.setDeviceCamera receives a non-null device.
     */
    @Serializable(name = "sn")
    public String deviceSerial; // 设备序列号

    private String mRootStaticJson;

    /**
     * Entries are only ever appended. Each call to addVoiceTalkInfo adds to the entries already
     * held, and getAllJSONString includes all of them.
     */
    private List<VoiceTalkInfo> mVoiceTalkInfoList = new ArrayList<VoiceTalkInfo>();

    /**
     * A null list is ignored. Every element, including null or duplicate strings, becomes its own
     * VoiceTalkInfo entry.
     */
    public void addVoiceTalkInfo(List<String> subStatisticeJsons) {
        if (subStatisticeJsons == null) {
            return;
        }

        for (String subStatisticeJson : subStatisticeJsons) {
            addVoiceTalkInfo(subStatisticeJson);
        }
    }

    private void addVoiceTalkInfo(String subStatisticeJson) {

        VoiceTalkInfo voiceTalkInfo = new VoiceTalkInfo();
        voiceTalkInfo.setSubStatisticeJson(subStatisticeJson);
        mVoiceTalkInfoList.add(voiceTalkInfo);
    }


    public String getRootStaticJson() {
        return mRootStaticJson;
    }

    public void setRootStaticJson(String mRootStaticJson) {
        this.mRootStaticJson = mRootStaticJson;
    }

    /**
     * The result has one more slot than there are entries: the root JSON at index 0, then the
     * entries in insertion order. With no entries, it holds only the root string.
     */
    public String[] getAllJSONString() {
        String[] data = new String[1 + mVoiceTalkInfoList.size()];
        String rootStaticJsonData = getJSONString(mRootStaticJson);
        LogHelper.d(TAG, "对讲公共信息:" + rootStaticJsonData);
        data[0] = rootStaticJsonData;
        VoiceTalkInfo voiceTalkInfo;
        for (int i = 0; i < mVoiceTalkInfoList.size(); i++) {
            voiceTalkInfo = mVoiceTalkInfoList.get(i);
            String json = voiceTalkInfo.getJSONString(voiceTalkInfo.getSubStatisticeJson());
            LogHelper.d(TAG, "对讲播放信息:" + json);
            data[i + 1] = json;
        }
        return data;
    }
}
