/*
 * Builds the list of addresses that a device of a given kind can link to, and holds the lists that
 * the keypad and remote-control query callbacks fill. loadInfos reads the cached capability for
 * this hub, chosen by device kind, and appends its linkage address options as receiver entries.
 * The callbacks write into both lists directly and push the result to view.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Context
import com.mivarex.mira.pre.alarmhost.axiom.model.WirelessRecvInfo
import com.videogo.app.BasePresenter
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import unnamed.AxiomHubDataManager
import unnamed.CapabilityCache

class WirelessRecvListPresenter(view: WirelessRecvListContract.View2, private val context: Context, val deviceType: Int)
    : BasePresenter(view), WirelessRecvListContract.Presenter {

    val view:WirelessRecvListContract.View2
    val hubId: String
    /**
     * Nothing here clears this list; each load or completed query appends to what earlier ones
     * added.
     */
    internal val wirelessRecvInfos = ArrayList<WirelessRecvInfo>()

    /**
     * Keypad entries are held apart so a completed query can append them after all receivers.
     */
    internal val keypadInfos = ArrayList<WirelessRecvInfo>()

    init {
        this.view = view
        // hubId is read once at construction, so the presenter stays bound to the hub that is
        // current at that moment.
        hubId = AxiomHubDataManager.getInstance().hubId
    }


    internal fun loadInfos(type: Int) {
        var infos: MutableList<WirelessRecvInfo>? = null
        // type is matched against ExtDeviceType codes. A code with no branch leaves infos null,
        // and nothing is shown.
        if (type == ExtDeviceType.Detector.type) {
            val zoneCapResp = CapabilityCache.getInstance().getZoneCap(hubId)
            // Detector capability nests linkageAddress under ZonesCap; the other kinds hold it at
            // the top of their reply.
            val zonesCap = zoneCapResp?.ZonesCap
            if (zonesCap != null && zonesCap.linkageAddress?.opt != null) {
                infos = zonesCap.linkageAddress?.opt?.map {
                    WirelessRecvInfo().apply {
                        this.type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                        address = it
                    }
                }?.toMutableList()
            }
        } else if (type == ExtDeviceType.RadioAlarm.type) {
            val sirenCapResp = CapabilityCache.getInstance().getSirenCap(hubId)
            if (sirenCapResp != null && sirenCapResp.linkageAddress?.opt != null) {
                infos = sirenCapResp.linkageAddress?.opt?.map {
                    WirelessRecvInfo().apply {
                        this.type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                        address = it
                    }
                }?.toMutableList()
            }
        } else if (type == ExtDeviceType.Repeaters.type) {
            val repeaterCapResp = CapabilityCache.getInstance().getRepeaterCap(hubId)
            if (repeaterCapResp != null && repeaterCapResp.linkageAddress?.opt != null) {
                infos = repeaterCapResp.linkageAddress?.opt?.map {
                    WirelessRecvInfo().apply {
                        this.type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                        address = it
                    }
                }?.toMutableList()
            }
        } else if (type == ExtDeviceType.OutputModule.type) {
            val outputCapResp = CapabilityCache.getInstance().getOutputModuleCap(hubId)
            if (outputCapResp != null && outputCapResp.linkageAddress?.opt != null) {
                infos = outputCapResp.linkageAddress?.opt?.map {
                    WirelessRecvInfo().apply {
                        this.type = WirelessRecvInfo.TYPE_WIRELESS_RECV
                        address = it
                    }
                }?.toMutableList()

            }
        }
        // A missing cache entry keeps infos null and skips the view update. An empty option list
        // still redraws the current list.
        if(infos!=null){
            wirelessRecvInfos.addAll(infos)
            view.showWirelessRecvInfos(wirelessRecvInfos)
        }
    }
}
