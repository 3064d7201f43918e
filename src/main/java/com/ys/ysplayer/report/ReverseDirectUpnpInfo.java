/*
 * Report payload for reverse-direct UPnP checks: app type, hardware code and version come from
 * field initializers, and the constructor then reads the NAT IP from NatInfoHelper. A null NAT IP
 * is omitted from the JSON.
 */
package com.ys.ysplayer.report;

import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.NatInfoHelper;

public class ReverseDirectUpnpInfo extends ReportInfo {

    @Serializable(name = "clntype")
    public int clientType = GlobalHolder.globalParam.getAppType();

    @Serializable(name = "hc")
    public String hardwareCode = GlobalHolder.globalParam.getHardwareCode();

    @Serializable(name = "natIP")
    public String natIp = null;

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();

    public ReverseDirectUpnpInfo() {
        this.natIp = NatInfoHelper.getInstance().getNatIp();
    }
}
