/*
 * Turns several alarm-host response beans (outputs, remote controls, cards and extension-module
 * lists) into one Serializable record type holding id, address, seq, name, ExtDeviceType, status,
 * tamper, charge, link type and signal. Each static factory creates a new instance and fills only
 * the fields its source supplies. Fields it skips stay at their defaults: 0, false or null, and -1
 * for signal. copyFromOutput takes the device type from the caller, while the other factories set
 * it from the kind of source.
 */
package com.videogo.pre.model.device.alarmhost.axiom;

import android.text.TextUtils;

import com.videogo.pre.http.bean.isapi.CardInfo;
import com.videogo.pre.http.bean.isapi.ExtensionListResp;
import com.videogo.pre.http.bean.isapi.OutputResp;
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo;
import com.videogo.pre.http.bean.isapi.constant.ChargeStatus;
import com.videogo.pre.http.bean.isapi.constant.ExtentionType;
import com.videogo.pre.http.bean.isapi.constant.OutputStatus;
import com.videogo.pre.model.device.alarmhost.ExtDeviceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AxiomExtDeviceInfo implements Serializable{
    private static final long serialVersionUID = 5474569290387013425L;
    public int id;
    public int address;
    public String seq;
    public String name;
    public ExtDeviceType deviceType;//扩展模块类型
    public OutputStatus status;      //扩展模块状态
    public boolean tamper;
    public ChargeStatus chargeStatus;
    public String linkType;
    /**
     * Only copyFromOutput overwrites this, so records for remote controls, cards and extension
     * modules keep -1.
     */
    public int signal= -1; //无线信号值

    public static AxiomExtDeviceInfo copyFromOutput(OutputResp outputResp,ExtDeviceType deviceType){
        AxiomExtDeviceInfo extDeviceInfo =new AxiomExtDeviceInfo();
        extDeviceInfo.status = outputResp.status;
        extDeviceInfo.name = outputResp.name;
        extDeviceInfo.chargeStatus = outputResp.charge;
        extDeviceInfo.id = outputResp.id;
        extDeviceInfo.seq = outputResp.seq;
        extDeviceInfo.tamper = outputResp.tamperEvident;
        extDeviceInfo.deviceType = deviceType;
        extDeviceInfo.address = outputResp.address;
        extDeviceInfo.signal = outputResp.signal;
        // Sirens take sirenAttrib and keypads take keypadAttrib as linkType. Any other device type
        // passed in leaves linkType null.
        if (deviceType == ExtDeviceType.WiredSiren 
                || deviceType == ExtDeviceType.RadioAlarm) {
            extDeviceInfo.linkType = outputResp.sirenAttrib;
        } else if (deviceType == ExtDeviceType.KeyPad 
                || deviceType == ExtDeviceType.WiredKeyPad) {
            extDeviceInfo.linkType = outputResp.keypadAttrib;
        }
        return extDeviceInfo;
    }
    
    public static AxiomExtDeviceInfo copyFromRemoteControl(RemoteCtrlInfo remoteCtrlInfo) {
        AxiomExtDeviceInfo extDeviceInfo =new AxiomExtDeviceInfo();
        extDeviceInfo.name = remoteCtrlInfo.name;
        extDeviceInfo.id = remoteCtrlInfo.id;
        extDeviceInfo.seq = remoteCtrlInfo.seq;
        // The remote control source has only an enabled flag, so it is mapped onto the two-state
        // OutputStatus: true becomes on, false becomes off. copyFromCard does the same.
        extDeviceInfo.status = remoteCtrlInfo.enabled ? OutputStatus.on : OutputStatus.off;
        extDeviceInfo.deviceType = ExtDeviceType.RemoteControl;
        return extDeviceInfo;
    }

    public static AxiomExtDeviceInfo copyFromCard(CardInfo cardInfo) {
        AxiomExtDeviceInfo extDeviceInfo =new AxiomExtDeviceInfo();
        extDeviceInfo.name = cardInfo.name;
        extDeviceInfo.id = cardInfo.id;
        extDeviceInfo.seq = cardInfo.seq;
        extDeviceInfo.status = cardInfo.enabled ? OutputStatus.on : OutputStatus.off;
        extDeviceInfo.deviceType = ExtDeviceType.Card;
        return extDeviceInfo;
    }

    /**
     * Returns a new list that can be empty but is never null. A null input list fails at the loop.
     * Fields that no branch sets, such as seq and chargeStatus, stay null and signal stays -1.
     */
    public static List<AxiomExtDeviceInfo> copyFromExtentions(List<ExtensionListResp> extensionListResps) {
        List<AxiomExtDeviceInfo> extDeviceInfos = new ArrayList<>();
        for (ExtensionListResp extensionListResp : extensionListResps) {
            // Entries whose status string equals the name of OutputStatus.notRelated are dropped
            // before the type is checked.
            if (TextUtils.equals(extensionListResp.ExtensionModule.status, OutputStatus.notRelated.name())) { continue; }
            // Only wiredOutput and wirelessRecv entries produce records, and other types are
            // skipped. For example, three entries (one notRelated, one wiredOutput with status
            // "on", one of another type) give a one-element list.
            if (TextUtils.equals(extensionListResp.ExtensionModule.type, ExtentionType.wiredOutput.name())) {

                AxiomExtDeviceInfo extDeviceInfo = new AxiomExtDeviceInfo();
                extDeviceInfo.id = extensionListResp.ExtensionModule.id;
                extDeviceInfo.deviceType = ExtDeviceType.WiredOutputModule;
                // OutputStatus.valueOf needs the status string to match a constant name exactly. A
                // string that matches none throws IllegalArgumentException, and a null status
                // passes the notRelated check and then throws NullPointerException here.
                extDeviceInfo.status = OutputStatus.valueOf(extensionListResp.ExtensionModule.status);
                extDeviceInfo.name = extensionListResp.ExtensionModule.name;
                extDeviceInfo.address = extensionListResp.ExtensionModule.address;
                extDeviceInfo.linkType = extensionListResp.ExtensionModule.moduleAttrib;
                extDeviceInfo.tamper = extensionListResp.ExtensionModule.tamperEvident;
                extDeviceInfos.add(extDeviceInfo);
            } else if (TextUtils.equals(extensionListResp.ExtensionModule.type, ExtentionType.wirelessRecv.name())) {
                AxiomExtDeviceInfo extDeviceInfo = new AxiomExtDeviceInfo();
                extDeviceInfo.id = extensionListResp.ExtensionModule.id;
                extDeviceInfo.deviceType = ExtDeviceType.WirelessReceiver;
                extDeviceInfo.status = OutputStatus.valueOf(extensionListResp.ExtensionModule.status);
                extDeviceInfo.address = extensionListResp.ExtensionModule.address;
                extDeviceInfo.name = extensionListResp.ExtensionModule.name;
                extDeviceInfo.linkType = extensionListResp.ExtensionModule.moduleAttrib;
                extDeviceInfo.tamper = extensionListResp.ExtensionModule.tamperEvident;
                extDeviceInfos.add(extDeviceInfo);
            }
        }
        return extDeviceInfos;
    }
}
