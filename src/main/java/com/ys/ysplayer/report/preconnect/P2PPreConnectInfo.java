/*
 * Report payload describing the client before a P2P connection: app type, version, hardware code,
 * current NAT type and OS release come from field initializers, and the constructor adds network
 * class, subtype, carrier and device model.
 */
package com.ys.ysplayer.report.preconnect;

import android.os.Build;

import com.ys.ysplayer.common.Const;
import com.ys.ysplayer.common.GlobalHolder;
import com.ys.ysplayer.common.NetworkHelper;
import com.ys.ysplayer.common.NetworkInfo;
import com.ys.ysplayer.common.StreamClientManager;
import com.ys.ysplayer.report.ReportInfo;
import com.ys.ysplayer.report.Serializable;

public class P2PPreConnectInfo extends ReportInfo{
    @Serializable(name = "clientType")
    public int clientType = GlobalHolder.globalParam.getAppType();

    @Serializable(name = "clnver")
    public String clnver = Const.getVersionName();

    @Serializable(name = "clnid")
    public String clnid = GlobalHolder.globalParam.getHardwareCode();

    /**
     * Stays "0" unless a mobile network is available, in which case it holds the subtype name.
     */
    @Serializable(name = "netType")
    public String netType = "0";

    @Serializable(name = "cnt")
    public int clientNatType = StreamClientManager.getInstance().getCurrentNatType();

    @Serializable(name = "sysver")
    public String sysver = android.os.Build.VERSION.RELEASE;

    /**
     * 客户端网络类型，0表示非移动网络，1表示移动网络
     */
    @Serializable(name = "net")
    public int net;

    /**
     * 客户端所用的运营商
     */
    @Serializable(name = "operatorsType")
    public int operatorType;

    @Serializable(name = "model")
    public String model;

    public P2PPreConnectInfo(String date){
        NetworkInfo ni = NetworkHelper.getInstance().getCurrent();
        // With no available network, net and operatorType stay 0 and netType stays "0".
        if(ni.isAvailable()){
            net = (ni.isMobile() ? 1:0);
            netType = net == 0?"0":ni.getSubTypeName();
            operatorType = ni.getIsp();
        }
        model = Build.MODEL;

    }
}
