/*
 * Report payload carrying the app type and version name, captured at construction and emitted by
 * ReportInfo as clientType and clnver.
 */
package com.ys.ysplayer.report;

import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;

public class NetCheckPingInfo extends ReportInfo {

    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();

    public NetCheckPingInfo(){

    }
}
