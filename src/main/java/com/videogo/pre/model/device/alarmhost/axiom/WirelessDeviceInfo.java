/*
 * Flattens two kinds of ISAPI reply into one list row through static factories. The caller picks
 * the factory that matches the reply's source. For output replies the caller also passes the kind,
 * because the reply's own fields do not set it.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;

/**
 * One peripheral in the hub's wireless device list, made from its status (siren, repeater, output
 * module) or from a keyfob's configuration.
 */
public class WirelessDeviceInfo implements java.io.Serializable {
    public int id;
    public String name;
    public String seq;
    public WirelessDeviceType type;
    public OutputStatus status;
    public int signal;
    public boolean tamper;

    /**
     * Copies every field straight across and stores the given type unchecked. For example, a siren
     * reply passed with OUTPUT_MODULE becomes an output-module row.
     */
    public static WirelessDeviceInfo copyFromOutput(OutputResp resp, WirelessDeviceType type) {
        WirelessDeviceInfo info = new WirelessDeviceInfo();
        info.id = resp.id;
        info.name = resp.name;
        info.seq = resp.seq;
        info.type = type;
        info.status = resp.status;
        info.signal = resp.signal;
        info.tamper = resp.tamperEvident;
        return info;
    }

    /** A keyfob has no status of its own: enabled shows as on, disabled as off; it has no signal. */
    public static WirelessDeviceInfo copyFromRemoteControl(RemoteCtrlInfo remoteCtrlInfo) {
        WirelessDeviceInfo info = new WirelessDeviceInfo();
        info.id = remoteCtrlInfo.id;
        info.name = remoteCtrlInfo.name;
        info.seq = remoteCtrlInfo.seq;
        info.type = WirelessDeviceType.REMOTE_CTRL;
        info.status = remoteCtrlInfo.enabled ? OutputStatus.on : OutputStatus.off;
        // A signal of -1 marks that there is no reading. tamper keeps its default of false for
        // keyfobs.
        info.signal = -1;
        return info;
    }
}
