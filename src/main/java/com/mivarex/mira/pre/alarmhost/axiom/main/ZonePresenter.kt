/*
 * Loads the device's zones in one of two ways, chosen by supportZoneSearch. One way sends a status
 * request and a config request and merges their results. The other pages through a zone search.
 * refreshZones first pushes the zones cached in AxiomHubDataManager, and the network result then
 * replaces allZones, is stored back in the manager and goes to the view as currentZoneList. In
 * subsystem mode, currentZoneList keeps only the zones whose subSystemNo equals
 * currentSubSystemNo. The refreshing flag decides whether RefreshCompleteEvent is posted to end
 * the loading indicator.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.pre.alarmhost.axiom.view.DefendZoneSettingActivity
import com.videogo.arouter.LivePlayService
import com.videogo.eventbus.RefreshCompleteEvent
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.http.bean.isapi.GetZoneConfigResp
import com.videogo.pre.http.bean.isapi.ZoneCondReq
import com.videogo.pre.http.bean.isapi.ZoneConfigResp
import com.videogo.pre.http.bean.isapi.ZoneResp
import com.videogo.pre.http.bean.isapi.ZoneSearchResp
import com.videogo.pre.http.bean.isapi.ZoneStatusResp
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.http.bean.isapi.constant.ZoneStatus
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo
import org.greenrobot.eventbus.EventBus
import unnamed.AxiomHubDataManager
import unnamed.IsapiRepository
import unnamed.OnItemActionListener
import rx.Observable
import java.util.UUID

class ZonePresenter(private val context: Context, private val zoneView: ZoneContract.ZoneView) : BaseAxiomPresenter(zoneView), OnItemActionListener, ZoneContract.Presenter {

    private val deviceId = AxiomHubDataManager.getInstance().deviceId
    /**
     * Zero-based page number. A page starts at pageIndex * pageSize.
     */
    private var pageIndex: Int = 0
    /**
     * Set anew on each search refresh, so responses from an older search can be told apart and
     * dropped.
     */
    private var searchId: String? = null
    private var loading: Boolean = false
    private val statusResps = ArrayList<ZoneStatusResp>()
    private val configResps = ArrayList<ZoneConfigResp>()
    /**
     * currentZoneList is the filtered subset of allZones, and the same instance is handed to the
     * view on every update.
     */
    private val currentZoneList = ArrayList<ZoneStatusInfo>()
    private val allZones = ArrayList<ZoneStatusInfo>()
    private val searchMode: Boolean = AxiomHubDataManager.getInstance().supportZoneSearch
    private val pageSize = 10
    private var refreshing: Boolean = false
    private val subSystemFilter: Boolean = AxiomHubDataManager.getInstance().subSystemMode

    /**
     * 刷新列表
     * @param showLoading 是否显示加载框
     */
    fun refreshZones(showLoading: Boolean) {
        // Stored because the completion and error handlers run later and need to know whether a
        // loading indicator is waiting.
        refreshing = showLoading
        allZones.clear()
        // The cached zones are shown at once, before any request returns.
        allZones.addAll(AxiomHubDataManager.getInstance().zoneStatusList)
        currentZoneList.clear()
        if (subSystemFilter) {
            val filterList = ArrayList<ZoneStatusInfo>()
            for (x in allZones) {
                val config = x.config
                if (config.subSystemNo != null && config.subSystemNo.toInt() == AxiomHubDataManager.getInstance().currentSubSystemNo) {
                    filterList.add(x)
                }
            }
            this.currentZoneList.addAll(filterList)
        } else {
            this.currentZoneList.addAll(allZones)
        }
        // Drawn from the cache. The request below replaces it when it succeeds.
        this.zoneView.updateZones(this.currentZoneList)
        if (!searchMode) {
            //普通列表模式或者子系统模式
            fetchStatusAndConfig()
        } else {
            //多防区模式
            this.pageIndex = 0
            // A fresh id with no dashes. Pages still arriving for the old id fail the check in
            // searchZones and stop that chain.
            this.searchId = UUID.randomUUID().toString().replace("-", "")
            searchZones()
        }
    }

    /**
     * 获取防区状态和防区配置信息，合并处理
     */
    private fun fetchStatusAndConfig() {
        val getStatus = IsapiRepository.getZoneStatus(deviceId).rxGet()
        val getConfig = IsapiRepository.getZoneConfig(deviceId).rxGet()
        val subscriber = object : AxiomSubscriber<BaseResponseStatusResp?>(this.zoneView) {

            override fun onNext(t: BaseResponseStatusResp?) {
                // Both merged requests deliver here, so the response type tells status from
                // config.
                val resp = t as BaseResponseStatusResp
                if (resp is ZoneResp) {
                    //防区状态
                    if (resp.ZoneList != null && resp.ZoneList.size > 0) {
                        statusResps.clear()
                        for (zoneResp in resp.ZoneList) {
                            if (!TextUtils.equals(zoneResp.Zone.status, OutputStatus.notRelated.name)) {
                                statusResps.add(zoneResp.Zone)
                            }
                        }
                    }
                } else if (resp is GetZoneConfigResp) {
                    //防区配置
                    configResps.clear()
                    AxiomHubDataManager.getInstance().clearZoneConfigList()
                    if (resp.list != null && resp.list.size > 0) {
                        for (config in resp.list) {
                            configResps.add(config.Zone)
                            AxiomHubDataManager.getInstance().addZoneConfig(config)
                        }
                    }
                }
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                // On failure any loading indicator is ended, and the view shows refresh only if
                // its list is hidden.
                if (refreshing) {
                    EventBus.getDefault().post(RefreshCompleteEvent())
                }
                zoneView.clearZones()
            }

            override fun onCompleted() {
                // Runs once both merged requests complete, so the two lists are filled before they
                // are merged.
                mergeStatusAndConfig()
            }
        }
        // Responses are handled in arrival order, so either type may come first.
        val getStatusAndConfig = Observable.merge(getStatus, getConfig)
        executeRequest(getStatusAndConfig, subscriber)
    }

    //打开防区设置
    override fun onItemRemoved(position: Int) {
        // The position indexes the filtered list, matching what the view was given.
        val info = currentZoneList[position]
        val intent = Intent(context, DefendZoneSettingActivity::class.java)
        intent.putExtra("com.videogoEXTRA_SIGNAL", info.status.signal)
        intent.putExtra("com.videogoEXTRA_ZONE_ID", info.config.id)
        intent.putExtra("com.videogoEXTRA_BY_PASS", info.status.bypassed)
        (context as Activity).startActivityForResult(intent, 1022)
    }

    //关联的摄像机
    override fun onItemSelected(position: Int) {
        // Only the first related channel is opened, and a zone with no related channel does
        // nothing.
        if (currentZoneList[position].config.RelatedChanList != null && currentZoneList[position].config.RelatedChanList.size > 0) {
            val deviceSerial = currentZoneList[position].config.RelatedChanList[0].RelatedChan.cameraSeq
            val cameraNo = currentZoneList[position].config.RelatedChanList[0].RelatedChan.relatedChan
            ARouter.getInstance().navigation(LivePlayService::class.java)
                    .openLiveBySerial(context, deviceSerial, cameraNo)
        }
    }

    /**
     * 分页查询所有防区
     */
    private fun searchZones() {
        val req = ZoneCondReq()
        req.ZoneCond = ZoneCondReq.ZoneCond()
        req.ZoneCond.searchID = this.searchId
        // For example, pageIndex 2 with pageSize 10 asks for results 20 to 29.
        req.ZoneCond.searchResultPosition = this.pageIndex * pageSize
        req.ZoneCond.maxResults = this.pageSize
        val request = IsapiRepository.searchZones(deviceId, req).rxGet()
        subscribeAsync(request, object : AxiomSubscriber<ZoneSearchResp?>(this.zoneView) {
            override fun onNext(t: ZoneSearchResp?) {
                val resp = t as ZoneSearchResp
                // A response for an older searchId is ignored, and no further page is requested
                // for it.
                if (TextUtils.equals(resp.ZoneSearch.searchID, searchId)) {
                    // The cache is cleared only when the first page arrives, so the cached list
                    // stays on screen until then.
                    if (pageIndex == 0) {
                        currentZoneList.clear()
                        allZones.clear()
                        AxiomHubDataManager.getInstance().clearZoneStatusList()
                    }
                    if (resp.ZoneSearch.ZoneList != null) {
                        for (zoneResp in resp.ZoneSearch.ZoneList) {
                            if (TextUtils.equals(zoneResp.Zone.status, ZoneStatus.NOT_RELATED.status)) {
                                continue
                            }
                            val info = ZoneStatusInfo()
                            info.status = zoneResp.Zone
                            // Search results carry only status, so the config is derived from it.
                            info.config = zoneResp.Zone.convert()
                            allZones.add(info)
                            if (subSystemFilter) {
                                //如果是子系统模式，添加过滤
                                val filterSubSystemNo = AxiomHubDataManager.getInstance().currentSubSystemNo
                                val zoneSubSystemNo = info.config.subSystemNo
                                if (zoneSubSystemNo != null && zoneSubSystemNo == filterSubSystemNo) {
                                    currentZoneList.add(info)
                                }
                            } else {
                                currentZoneList.add(info)
                            }
                        }
                    }
                    // The view is updated after each page, so the list grows page by page.
                    zoneView.updateZones(currentZoneList)
                    // Paging stops when numOfMatches is below pageSize (for example 7 of 10), or
                    // when the last entry on the page is not related.
                    if (resp.ZoneSearch.numOfMatches < pageSize || TextUtils.equals(resp.ZoneSearch.ZoneList[resp.ZoneSearch.ZoneList.size - 1].Zone.status, ZoneStatus.NOT_RELATED.status)) {
                        //防区加载完毕
                        pageIndex = 0
                        loading = false
                        if (refreshing) {
                            EventBus.getDefault().post(RefreshCompleteEvent())
                        }
                        // The manager gets the full list only after the last page.
                        AxiomHubDataManager.getInstance().setZoneStatusList(allZones)
                        return
                    }
                    // RefreshCompleteEvent is posted after the first page, so the indicator ends
                    // while the remaining pages keep loading.
                    if (pageIndex == 0) {
                        loading = false
                        if (refreshing) {
                            EventBus.getDefault().post(RefreshCompleteEvent())
                        }
                    }
                    // The next page is requested only after this one has been handled, so pages
                    // arrive in order.
                    pageIndex++
                    searchZones()
                }
            }

            override fun onError(throwable: Throwable?) {
                // A failure on any page ends the chain, and pages that were already shown stay in
                // the list.
                super.onError(throwable)
                if (refreshing) {
                    EventBus.getDefault().post(RefreshCompleteEvent())
                }
                zoneView.clearZones()
            }
        })
    }

    /**
     * 合并防区配置和防区状态
     */
    private fun mergeStatusAndConfig() {
        if (refreshing) {
            EventBus.getDefault().post(RefreshCompleteEvent())
        }
        allZones.clear()
        // Each status is paired with the config that has the same id. A status with no matching
        // config is dropped, and configs with no status are ignored.
        for (status in statusResps) {
            var config: ZoneConfigResp? = null
            for (zoneConfigResp in configResps) {
                if (zoneConfigResp.id == status.id) {
                    config = zoneConfigResp
                    break
                }
            }
            if (config == null) continue
            val info = ZoneStatusInfo()
            info.status = status
            info.config = config
            allZones.add(info)
        }

        //保存防区信息
        AxiomHubDataManager.getInstance().clearZoneStatusList()
        // The cache is replaced before filtering, so it always holds every zone and not only the
        // current subsystem's.
        AxiomHubDataManager.getInstance().setZoneStatusList(allZones)
        currentZoneList.clear()
        // The same subsystem filter as in refreshZones, applied to the merged result.
        if (subSystemFilter) {
            val filterList = ArrayList<ZoneStatusInfo>()
            for (x in allZones) {
                val config = x.config
                if (config.subSystemNo != null && config.subSystemNo == AxiomHubDataManager.getInstance().currentSubSystemNo) {
                    filterList.add(x)
                }
            }
            currentZoneList.addAll(filterList)
        } else {
            currentZoneList.addAll(allZones)
        }
        zoneView.updateZones(currentZoneList)
    }
}
