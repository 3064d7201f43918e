/*
 * One per-playback entry in a PlayBackReportInfo report. Only clientType and clnver are
 * serialized; mSubStatisticeJson is not annotated and is instead passed by PlayBackReportInfo as
 * the base JSON those two keys are added to.
 */
package com.ys.ysplayer.report.playback;

import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.report.ReportInfo;
import com.ys.ysplayer.report.Serializable;

public class PlayBackInfo extends ReportInfo {

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();

    private String mSubStatisticeJson;

    public PlayBackInfo() {
    }

    public String getSubStatisticeJson() {
        return mSubStatisticeJson;
    }

    public void setSubStatisticeJson(String json) {
        mSubStatisticeJson = json;
    }

}
