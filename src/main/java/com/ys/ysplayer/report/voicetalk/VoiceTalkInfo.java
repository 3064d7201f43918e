/*
 * Wraps one sub-statistics JSON string so that VoiceTalkReportInfo can serialize it through the
 * inherited getJSONString.
 */
package com.ys.ysplayer.report.voicetalk;

import com.ys.ysplayer.report.ReportInfo;

public class VoiceTalkInfo extends ReportInfo {

    private String mSubStatisticeJson;

    public String getSubStatisticeJson() {
        return mSubStatisticeJson;
    }

    public void setSubStatisticeJson(String mSubStatisticeJson) {
        this.mSubStatisticeJson = mSubStatisticeJson;
    }
}
