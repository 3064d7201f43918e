/*
 * Report payload with just the app type and version name, captured from field initializers and
 * serialized by ReportInfo under clientType and clnver.
 */
package com.ys.ysplayer.report.preconnect;

import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.report.ReportInfo;
import com.ys.ysplayer.report.Serializable;

public class DirectPreConnectInfo extends ReportInfo{

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();
}
