/*
 * Holds one per-stream statistics JSON string for live preview reporting, together with the client
 * type and client version as tagged fields. RealPlayReportInfo creates one of these for each
 * sub-statistics string it is given.
 */
package com.ys.ysplayer.report.realplay;

import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.report.ReportInfo;
import com.ys.ysplayer.report.Serializable;

public class RealPlayInfo extends ReportInfo {

    /**
     * Raw sub-statistics JSON that RealPlayReportInfo passes to the inherited getJSONString when
     * it builds the report.
     */
    private String mSubStatisticeJson;

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType(); // 客户端类型

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName(); // 客户端版本号


    public String getSubStatisticeJson() {
        return mSubStatisticeJson;
    }

    public void setSubStatisticeJson(String mSubStatisticeJson) {
        this.mSubStatisticeJson = mSubStatisticeJson;
    }
}
