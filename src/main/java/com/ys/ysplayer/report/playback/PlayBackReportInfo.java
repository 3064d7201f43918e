/*
 * Collects statistics for one playback session and renders them as several JSON strings. The
 * constructor snapshots network, NAT, time zone, date and device model; callers then set start and
 * stop times, entry info, and the raw root and per-play JSON strings. getAllJSONString emits the
 * root record first, built from mRootStaticJson plus this class's annotated fields, followed by
 * one record per added sub-statistic. clone copies every field but starts an empty sub-entry list,
 * so a copy can carry the same session data into a new report.
 */
package com.ys.ysplayer.report.playback;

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

public class PlayBackReportInfo extends ReportInfo implements Cloneable {

    private static final String TAG = PlayBackReportInfo.class.getSimpleName();

    /**
     * 系统名称
     */
    @Serializable(name = "systemName")
    public String systemName = "app_video_playback_master";

    /**
     * 客户端类型
     */
    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();

    /**
     * 客户端版本
     */
    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();

    /**
     * 硬件码
     */
    @Serializable(name = "hc")
    public String hardwareCode = GlobalHolder.globalParam.getHardwareCode();

    /**
     * 设备序列号
     */
    @Serializable(name = "sn")
    public String deviceSN = "";

    /**
     * 通道号
     */
    @Serializable(name = "cn")
    public int deviceChannel;

    /**
     * 客户端nat类型
     */
    @Serializable(name = "cnt")
    public int clientNatType;

    /**
     * 设备nat类型
     */
    @Serializable(name = "dnt")
    public int deviceNatType;

    /**
     * Stays "0" when no network is available or the network is not mobile.
     */
    @Serializable(name = "netType")
    public String netType = "0";

    /**
     * 客户端网络类型，0表示非移动网络，1表示移动网络
     */
    @Serializable(name = "net")
    public int net;

    /**
     * 用户ID
     */
    @Serializable(name = "userId")
    private String userId = GlobalHolder.globalParam.getUserId();

    /**
     * 客户端IP地址
     */
    @Serializable(name = "ip")
    public String netIP;

    /**
     * 客户端所用的运营商
     */
    @Serializable(name = "isp")
    public int netISP;

    /**
     * 回放开始时间
     */
    @Serializable(name = "start_t")
    private long startTime;

    /**
     * 回放结束时间
     */
    @Serializable(name = "stop_t")
    private long stopTime;

    /**
     * 入口信息
     */
    @Serializable(name = "vc")
    private int inputVc = -1;

    /**
     * 回放路径
     */
    @Serializable(name = "pbp")
    public int playBackPath;

    /**
     * 播放时区
     */
    @Serializable(name = "time_zone")
    private String timeZone;

    /**
     * 播放日期
     */
    @Serializable(name = "start_d")
    private String startDate;

    /**
     * 播放机型
     */
    @Serializable(name = "model")
    private String model;

    /**
     * Raw JSON used as the base of the root record; its keys survive unless an annotated field has
     * the same name.
     */
    private String mRootStaticJson;

    private List<PlayBackInfo> mPlayBackInfoList = new ArrayList<PlayBackInfo>();

    /**
     * Network fields keep their defaults (net 0, netType "0", netISP 0) when no network is
     * available.
     */
    public PlayBackReportInfo() {
        NetworkInfo ni = NetworkHelper.getInstance().getCurrent();
        if (ni.isAvailable()) {
            net = (ni.isMobile() ? 1 : 0);
            // Mobile networks report their subtype name; any other network reports "0".
            netType = net == 0 ? "0" : ni.getSubTypeName();
            netISP = ni.getIsp();
        }
        netIP = NatInfoHelper.getInstance().getNatIp();
        clientNatType = StreamClientManager.getInstance().getCurrentNatType();
        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // Short standard-time name with GMT replaced by UTC, so a name such as GMT+08:00 becomes
        // UTC+08:00.
        timeZone = timeZone.replaceAll("GMT", "UTC");
        // Local date at construction, not at the playback start.
        startDate = DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        model = Build.MODEL;

    }

    /**
     * Only the first non-zero value sticks; later calls are ignored while startTime is non-zero,
     * and passing 0 leaves it unset.
     */
    public void setStartTime(long startTime) {
        if (this.startTime != 0) {
            return;
        }

        this.startTime = startTime;
    }

    /**
     * Records the current time once; a stop time already set is kept.
     */
    public void setStopTime() {
        if (stopTime != 0) {
            return;
        }

        stopTime = System.currentTimeMillis();
    }

    /**
     * Overwrites unconditionally, including any value set earlier.
     */
    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getInputVc() {
        return inputVc;
    }

    /**
     * First call wins: once inputVc differs from -1 later values are ignored, so a call with -1
     * leaves it open.
     */
    public void setInputVc(int inputVc) {
        if (this.inputVc != -1) {
            return;
        }

        this.inputVc = inputVc;
    }

    /**
     * A null array adds nothing; each string, null included, becomes its own PlayBackInfo in
     * order.
     */
    public void addPlayBackInfo(String[] subInfos) {
        if (subInfos == null) {
            return;
        } else {
            for (String str : subInfos) {
                addPlayBackInfo(str);
            }
        }

    }

    private void addPlayBackInfo(String subStaticJson) {
        PlayBackInfo subInfo = new PlayBackInfo();
        subInfo.setSubStatisticeJson(subStaticJson);
        mPlayBackInfoList.add(subInfo);
    }

    public String getRootStaticJson() {
        return mRootStaticJson;
    }

    public void setRootStaticJson(String mRootStaticJson) {
        this.mRootStaticJson = mRootStaticJson;
    }

    /**
     * Index 0 is the root record and index i+1 the i-th sub entry, so two added strings give an
     * array of three.
     */
    public String[] getAllJSONString() {
        String[] infos = new String[mPlayBackInfoList.size() + 1];
        infos[0] = getJSONString(mRootStaticJson, PlayBackReportInfo.class);
        LogHelper.d(TAG, "回放公共信息:" + infos[0]);
        for (int i = 0; i < mPlayBackInfoList.size(); i++) {
            PlayBackInfo info = mPlayBackInfoList.get(i);
            int index = i + 1;
            // Each sub record starts from its own stored JSON and gains clientType and clnver.
            infos[index] = info.getJSONString(info.getSubStatisticeJson(), PlayBackInfo.class);
            LogHelper.d(TAG, "回放播放信息:" + infos[index]);
        }
        return infos;
    }

    @Override
    public PlayBackReportInfo clone() {
        PlayBackReportInfo info = null;
        try {
            info = (PlayBackReportInfo) super.clone();
            info.mPlayBackInfoList = new ArrayList<PlayBackInfo>();
            return info;
        } catch (CloneNotSupportedException e) {
            // the class is Cloneable, so this is not expected; null is returned
        }
        return info;
    }
}
