/*
 * Collects the values for one live preview report and turns them into a string array for the
 * report log. The constructor captures network, NAT, time zone, date and phone model once. The
 * setters for start time, stop time, codec, play mode and window count accept only their first
 * real value. Per-stream statistics strings become RealPlayInfo entries. getAllJSONString then
 * emits the root statistics first, followed by each entry in the order it was added. clone gives a
 * copy that shares the scalar values but starts with an empty entry list.
 */
package com.ys.ysplayer.report.realplay;

import android.os.Build;
import android.text.format.DateFormat;

import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.NatInfoHelper;
import com.ys.ysplayer.common.NetworkHelper;
import com.ys.ysplayer.common.NetworkInfo;
import com.ys.ysplayer.common.StreamClientManager;
import com.ys.ysplayer.report.ReportInfo;
import com.ys.ysplayer.report.Serializable;
import com.ys.ysplayer.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class RealPlayReportInfo extends ReportInfo implements Cloneable {

    public static final String TAG = RealPlayReportInfo.class.getSimpleName();

    @Serializable(name = "systemName")
    public String systemName = "app_video_preview_master"; // 系统号

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType(); // 客户端类型

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName(); // 客户端版本号

    @Serializable(name = "start_u")
    private long userStartTime; // 用户开始播放时间
    @Serializable(name = "start_t")
    private long startTime; // 开始播放时间
    @Serializable(name = "start_d")
    private String startDate; // 开始播放日期
    @Serializable(name = "time_zone")
    private String timeZone; // 时区
    @Serializable(name = "stop_t")
    private long stopTime; // 停止播放时间

    @Serializable(name = "hc")
    public String hardwareCode = GlobalHolder.globalParam.getHardwareCode(); // 硬件识别码

    @Serializable(name = "sn")
    public String deviceSN = ""; // 设备序列号

    @Serializable(name = "net")
    public int net; // 网络类型，0-非移动网络，1-移动网络

    @Serializable(name = "netStatus")
    public int netStatus; // 连接状态，0-成功，>0失败错误码

    @Serializable(name = "netType")
    public String netType = "0"; // 移动网络具体类型

    @Serializable(name = "isp")
    public int netISP = 0; // 网络ISP

    @Serializable(name = "ip")
    public String netIP;//  网络ip

    @Serializable(name = "cn")
    public int deviceChannel; //  通道号

    @Serializable(name = "cnt")
    public int clientNatType; // 客户端的NAT类型

    @Serializable(name = "dnt")
    public int deviceNatType;  // 设备端的NAT类型

    @Serializable(name = "vc")
    private int inputVc = -1; //输入视频编码类型 -1为未赋值

    @Serializable(name = "vl")
    public int videoLevel = 3; // 预览码流等级，3为无效值

    @Serializable(name = "pm")
    private int playMode; // 预览模式，0为未赋值
    @Serializable(name = "pw")
    private int playWindow; // 预览窗口数量，0为未赋值

    @Serializable(name = "isUserExit")
    public int isUserExit = 1; // 是否用户主动退出播放，默认1

    @Serializable(name = "userId")
    private String userId = GlobalHolder.globalParam.getUserId(); // 用户ID

    @Serializable(name = "model")
    private String model = android.os.Build.MODEL; // 手机型号

    /**
     * Only ever appended to, in arrival order, so duplicates are kept. clone replaces it so that a
     * copy and its source never share entries.
     */
    private List<RealPlayInfo> mRealPlayInfoList = new ArrayList<RealPlayInfo>();

    /**
     * Root statistics JSON that getAllJSONString places at index 0 of its result.
     */
    private String mRootStaticJson;

    public RealPlayReportInfo() {
        NetworkInfo info = NetworkHelper.getInstance().getCurrent();
        // When no network is available, net stays 0, netType stays "0" and netISP stays 0, so the
        // report reads as a non-mobile connection.
        if (info.isAvailable()) {
            net = info.isMobile() ? 1 : 0;// 网络类型，0-非移动网络，1-移动网络
            netType = net == 0 ? "0" : info.getSubTypeName();// 移动网络具体类型
            netISP = info.getIsp();
        }
        netIP = NatInfoHelper.getInstance().getNatIp();
        clientNatType = StreamClientManager.getInstance().getCurrentNatType();
        // Uses the short, non-daylight name of the default zone. The next line rewrites the
        // prefix, so a name like GMT+08:00 is reported as UTC+08:00.
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        timeZone = timeZone.replaceAll("GMT", "UTC");
        // The date comes from the device clock at construction, not from when play starts, so the
        // report keeps the construction date.
        startDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        model = android.os.Build.MODEL;
    }

    /**
     * Zero means unset, so only the first call records the time and later calls keep it. The same
     * first-write rule applies to setStartTime and to the no-argument setStopTime.
     */
    public void setUserStartTime() {
        if (userStartTime != 0) {
            return;
        }
        userStartTime = System.currentTimeMillis();
    }

    public void setStartTime(long startTime) {
        if (this.startTime != 0) {
            return;
        }
        this.startTime = startTime;
    }

    public void setStopTime() {
        if (stopTime != 0) {
            return;
        }
        stopTime = System.currentTimeMillis();
    }

    /**
     * Unlike the no-argument form, this overload always overwrites, even after a stop time was
     * recorded.
     */
    public void setStopTime(long stoptime) {
        stopTime = stoptime;
    }


    /**
     * Reverses the caller's level numbering: input 0 is stored as 2, 1 stays 1, and 2 becomes 0.
     * Any other input, for example 5, stores 3.
     */
    public void setVideoLevel(int videoLevelType) {
        switch (videoLevelType) {
            case 0:
                videoLevel = 2;
                break;
            case 1:
                videoLevel = 1;
                break;
            case 2:
                videoLevel = 0;
                break;
            default:
                videoLevel = 3;
                break;
        }

    }

    public int getInputVc() {
        return inputVc;
    }

    /**
     * -1 marks the codec as unset, so only the first call takes effect. A first call that passes
     * -1 leaves the codec open for the next call.
     */
    public void setInputVc(int inputVc) {
        if (this.inputVc != -1) {
            return;
        }
        this.inputVc = inputVc;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * 0 marks the mode as unset. A call with 0 changes nothing, and any later non-zero value is
     * still accepted once. setPlayWindow uses the same rule.
     */
    public void setPlayMode(int playMode) {
        if (this.playMode != 0) {
            return;
        }
        this.playMode = playMode;
    }

    public int getPlayWindow() {
        return playWindow;
    }

    public void setPlayWindow(int playWindow) {
        if (this.playWindow != 0) {
            return;
        }
        this.playWindow = playWindow;
    }

    /**
     * A null array is ignored. Each element, null elements included, becomes its own RealPlayInfo
     * entry appended after any existing ones.
     */
    public void addRealPlayInfo(String[] subStatisticeJsons) {
        if (subStatisticeJsons == null) {
            return;
        }
        for (String subStatisticeJson : subStatisticeJsons) {
            addRealPlayInfo(subStatisticeJson);
        }
    }

    private void addRealPlayInfo(String subStatisticeJson) {

        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.setSubStatisticeJson(subStatisticeJson);
        mRealPlayInfoList.add(realPlayInfo);
    }

    public String getRootStaticJson() {
        return mRootStaticJson;
    }

    public void setRootStaticJson(String mRootStaticJson) {
        this.mRootStaticJson = mRootStaticJson;
    }

    /**
     * The result has one more slot than there are entries. For example, with two entries it
     * returns three strings: the root JSON at 0, then the entries at 1 and 2.
     */
    public String[] getAllJSONString() {
        String[] data = new String[1 + mRealPlayInfoList.size()];
        String rootStaticJsonData = getJSONString(mRootStaticJson);
        LogHelper.d(TAG, "预览公共信息:" + rootStaticJsonData);
        data[0] = rootStaticJsonData;
        RealPlayInfo realPlayInfo;
        for (int i = 0; i < mRealPlayInfoList.size(); i++) {
            realPlayInfo = mRealPlayInfoList.get(i);
            String json = realPlayInfo.getJSONString(realPlayInfo.getSubStatisticeJson());
            LogHelper.d(TAG, "预览播放信息:" + json);
            data[i + 1] = json;
        }
        return data;
    }

    /**
     * Copies every field shallowly, including the first-write times and sentinels. A copy with a
     * non-zero start time therefore ignores setStartTime. If cloning fails, the method returns
     * null.
     */
    @Override
    public RealPlayReportInfo clone() {
        RealPlayReportInfo realPlayReportInfo = null;
        try {
            realPlayReportInfo = (RealPlayReportInfo) super.clone();
            // Gives the copy its own empty list, so entries added to the copy never appear in the
            // original.
            realPlayReportInfo.mRealPlayInfoList = new ArrayList<RealPlayInfo>();
        } catch (CloneNotSupportedException e) {
        }
        return realPlayReportInfo;
    }
}
