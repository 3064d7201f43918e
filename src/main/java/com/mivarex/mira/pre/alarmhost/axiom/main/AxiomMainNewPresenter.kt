/*
 * loadSubsysStatus reads the hub's subsystems, then its zones, and showPages merges them into
 * subsysList, the one list the adapter holds. The inner DevicePresenter then fills in each page's
 * peripherals. The adapter's callbacks set subsysId (-1 for the all page) and send arm, disarm or
 * clear requests. When the hub wants an arm checked first, up to eight fault polls follow two
 * seconds apart, then either a warning dialog or ArmProcessActivity. onPageSelected keeps position
 * and subsysId in step and tells AxiomHubDataManager which subsystem is current.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.ArmProcessActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.DefendZoneSettingActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.SubsysSettingActivity
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.http.bean.isapi.SubSysListReq
import com.videogo.pre.http.bean.isapi.SubSysStatusResp
import com.videogo.pre.http.bean.isapi.SubSystemResp
import com.videogo.pre.http.bean.isapi.SystemFaultResp
import com.videogo.pre.http.bean.isapi.ZoneResp
import com.videogo.pre.http.bean.isapi.constant.ArmFaultStatusEnum
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo
import unnamed.AlarmHostStatusUtils
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.IsapiRepository

/**
 * Presenter of the newer hub main screen (AxiomMainNewActivity): one page per subsystem (plus an
 * "all subsystems" page when there are several), each with its zones; arm, disarm and clear
 * commands go to the hub through IsapiRepository. refreshMode is set by RefreshAction:
 * 1/2 reload the subsystems, 3 also reads battery and communication, 4/5 follow an arm/disarm.
 */
class AxiomMainNewPresenter(val context: Context, val view: AxiomMainNewContract.AxiomNewView) : BaseAxiomPresenter(view),
    AxiomMainNewContract.Presenter, AxiomMainNewAdapter.OnSubsysActionListener,
    RecyclerViewPagerChangeListener.PageChangeListener {

    val deviceId: String = AxiomHubDataManager.getInstance().deviceId

    /** Which refresh is running (see the class comment); 0 = none. */
    var refreshMode = 0

    /** The list the adapter shows; the same instance is refilled on every load. */
    private val subsysList = ArrayList<SubsysStatusInfo>()
    /**
     * Index of the shown page in subsysList, clamped in showPages when the list shrinks.
     */
    private var position = 0

    /** Subsystem targeted by the next command; -1 = all ("0xffffffff"). */
    private var subsysId = -1
    /**
     * The arm way of the last command, DISARM for a disarm. It is handed to ArmProcessActivity as
     * its value.
     */
    private var pendingArmWay: ArmWay? = null

    /** 1 = last operation was an arm, 2 = a disarm, 0 = none. */
    private var operationType = 0
    private var scrolledToBottom = false
    /**
     * Counts fault polls for the current arm and is reset to 0 for each arm the hub wants checked.
     */
    private var pollCount = 0

    /** The hub's devices, read as the hub's device list reads them; every subsystem page lists them all. */
    private val devices = DevicePresenter(context, object : DeviceContract.DeviceView, AxiomMainNewContract.AxiomNewView by view {
        // The anonymous view delegates every other AxiomNewView call to view. No refresh button is
        // drawn, and a device list is spread over the pages before they are shown again.
        override fun showRefreshButton() {
        }

        override fun showDeviceList(list: List<AxiomExtDeviceInfo>) {
            // The helper gets a copy of the list rather than the one the DevicePresenter passed.
            AlarmHostStatusUtils.refreshExtDeviceLists(subsysList, ArrayList(list))
            view.showSubsysList(subsysList)
        }
    })

    fun setOperationType(type: Int) {
        operationType = type
    }

    /** At the bottom of the page the horizontal paging stops, so the inner lists can scroll. */
    fun setScrolledToBottom(bottom: Boolean) {
        scrolledToBottom = bottom
        // The view gets the opposite value: showAlarmState(false) at the bottom and true
        // elsewhere.
        view.showAlarmState(!bottom)
    }

    fun setInnerScrollEnabled(enabled: Boolean) {
        view.setRefreshing2(enabled)
    }

    /** Reads the subsystems and the zones, then rebuilds the pages. */
    fun loadSubsysStatus() {
        // zones is subscribed only inside the subsystems' onNext. The zone read therefore follows
        // the subsystem read and never runs when that read fails.
        val subsystems = IsapiRepository.getSubSystem(deviceId).rxGet()
        val zones = IsapiRepository.getZoneStatus(deviceId).rxGet()
        val statuses = ArrayList<SubSysStatusResp>()
        val zoneInfos = ArrayList<ZoneStatusInfo>()
        // This flag is captured by the zone subscriber, whose onError sets it before drawing the
        // pages with the zone lists flagged.
        var zonesFailed = false
        subscribe(subsystems, object : AxiomSubscriber<SubSystemResp>(view) {
            override fun onNext(t: SubSystemResp?) {
                // Entries without a SubSys are dropped.
                t?.SubSysList?.forEach { item -> item.SubSys?.let { statuses.add(it) } }
                // The shared hub data gets the subsystems before the zones are read, so it is
                // updated even when the zone read then fails.
                AxiomHubDataManager.getInstance().subsysList.clear()
                AxiomHubDataManager.getInstance().subsysList.addAll(statuses)
                subscribe(zones, object : AxiomSubscriber<ZoneResp>(view) {
                    override fun onNext(z: ZoneResp?) {
                        z?.ZoneList?.forEach { item ->
                            val status = item.Zone ?: return@forEach
                            // Zones in the state "notRelated" are left out, as are entries without
                            // a Zone.
                            if (TextUtils.equals(status.status, "notRelated")) return@forEach
                            val info = ZoneStatusInfo()
                            info.status = status
                            // config is derived from the same status object, so both describe one
                            // zone.
                            info.config = status.convert()
                            zoneInfos.add(info)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        zonesFailed = true
                        // A zone failure still draws the subsystem pages, with whatever zones
                        // arrived before the error.
                        showPages(statuses, zoneInfos, true)
                    }

                    override fun onCompleted() {
                        // the hub's zones as last read, for the zone pickers (ZoneListActivity)
                        AxiomHubDataManager.getInstance().setZoneStatusList(zoneInfos)
                        showPages(statuses, zoneInfos, zonesFailed)
                    }
                })
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failed subsystem read draws no pages. showZoneCount gets the error's code, or
                // SERVER_EXCEPTION's code when the error is not a BaseException.
                view.setArmState(false, 0)
                view.showZoneCount((e as? BaseException)?.errorCode ?: ErrorHandler.ERROR_CODE.SERVER_EXCEPTION.errorCode)
            }
        })
    }

    private fun showPages(statuses: List<SubSysStatusResp>, zones: List<ZoneStatusInfo>, zonesFailed: Boolean) {
        val pages = ArrayList<SubsysStatusInfo>()
        for (status in statuses) {
            // Only an explicit false skips a subsystem; a null enabled keeps it.
            if (status.enabled == false) continue
            val info = SubsysStatusInfo()
            info.subsysId = status.id
            // name carries the arm state (ArmWay value), as the adapter reads it
            info.name = status.arming
            // armed drives the page's alarm banner (the hub's alarm flag)
            info.armed = status.alarm
            pages.add(info)
        }
        // The pages' zone and device adapters and the all-subsystems tiles hold the lists they were
        // first given: a known subsystem keeps its lists (and its tab), the all entry its list, and
        // the zone lists are refilled in place.
        AlarmHostStatusUtils.mergeSubsysStatusList(subsysList, pages, ArrayList(zones))
        AlarmHostStatusUtils.refreshZoneLists(subsysList, ArrayList(zones))
        // tamper marks a zone list that could not be read (left empty)
        if (zonesFailed) AlarmHostStatusUtils.updateZoneFlags(subsysList)
        view.setArmState(false, 0)
        // Having no pages at all is reported like a failed load, with the SERVER_EXCEPTION code.
        if (subsysList.isEmpty()) {
            view.showZoneCount(ErrorHandler.ERROR_CODE.SERVER_EXCEPTION.errorCode)
            return
        }
        // Clamp after a shrink. If position 2 was shown and only two pages come back, position
        // becomes 1; the list is known to be non-empty here, so it never drops below 0.
        if (position >= subsysList.size) position = subsysList.size - 1
        view.showSubsysList(subsysList)
        view.showSubsysStatus(position, subsysList.size)
        // The view is told the page's subsystem id, -1 for the all page, not its index.
        view.showArmMode(subsysList[position].subsysId)
        view.hideLoading()
        // Devices reload after every page rebuild. Their result reaches showDeviceList in the
        // inner view above, which redraws the pages once more.
        devices.refresh(false)
    }

    fun refreshAfterArm() {
        operationType = 1
        loadSubsysStatus()
    }

    fun refreshAfterDisarm() {
        operationType = 2
        loadSubsysStatus()
    }

    /** Answer of the fault warning dialog: arm anyway (progress screen) or give up. */
    fun continueArm(arm: Boolean) {
        // Confirming opens the progress screen with the subsysId and pendingArmWay of the arm that
        // was checked. Cancelling calls setArmState(true, 1), as a clear command and a poll
        // timeout do.
        if (arm) {
            openArmProcess()
        } else {
            view.setArmState(true, 1)
        }
    }

    private fun openArmProcess() {
        val intent = Intent(context, ArmProcessActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", subsysId)
        // The key must match exactly what ArmProcessActivity reads. A null pendingArmWay puts a
        // null value.
        intent.putExtra("com.videogoEXTRA_ARM_WAY", pendingArmWay?.value)
        (context as Activity).startActivityForResult(intent, 1001)
    }

    /**
     * All subsystems are addressed as "0xffffffff"; any other id is sent as decimal text, so 2
     * becomes "2".
     */
    private fun target(): String = if (subsysId == -1) "0xffffffff" else subsysId.toString()

    private fun sendArm(way: ArmWay) {
        // The way is stored before the request, so the fault polls and the progress screen know
        // which arm is pending.
        pendingArmWay = way
        operationType = 1
        view.showWaitingDialog()
        IsapiRepository.getStatusByIds(deviceId, target(), way.value).asyncRemote(object : AxiomListener<BaseResponseStatusResp?>(view) {
            override fun onSuccess(result: BaseResponseStatusResp?) {
                view.dismissWaitingDialog()
                // The hub asks for its fault check first: poll it, then warn or arm.
                if (result != null && result.errorCode == ErrorHandler.ERROR_CODE.SUPPORT_ARM_PROCESS.errorCode) {
                    // The count restarts here, giving each such arm its own eight tries.
                    pollCount = 0
                    pollArmFault()
                    return
                }
                // Any other success counts as armed at once.
                view.setArmState(true, 4)
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    private fun pollArmFault() {
        // The count is raised before the request. The 8th poll that is still unchecked gives up,
        // so at most eight requests go out with seven 2 s waits between them, about 14 s in all.
        pollCount++
        view.showWaitingDialog(context.getString(R.string.wait_to_arm))
        IsapiRepository.getSystemFault(deviceId, SubSysListReq.generateReq(subsysId)).asyncRemote(object : AxiomListener<SystemFaultResp?>(view) {
            override fun onSuccess(result: SystemFaultResp?) {
                val fault = result?.ArmFault
                // A missing response or ArmFault counts as not yet checked and is polled again.
                if (fault?.status != ArmFaultStatusEnum.checked) {
                    if (pollCount < 8) {
                        // A new Handler posts the next poll 2000 ms later on the looper of the
                        // thread that received this result.
                        android.os.Handler().postDelayed({ pollArmFault() }, 2000)
                    } else {
                        view.dismissWaitingDialog()
                        view.setArmState(true, 1)
                    }
                    return
                }
                view.dismissWaitingDialog()
                val warnings = ArrayList<String>()
                fault.SysFault?.let { warnings.addAll(it.generateFaultInfo(context)) }
                // A single subsystem fault that forbids arming with faults turns armWithFault off
                // for the whole arm. System-level faults do not change it.
                var armWithFault = true
                fault.SubSysFaultList?.forEach {
                    val subFault = it?.SubSysFault ?: return@forEach
                    warnings.addAll(subFault.generateFaultInfo(context))
                    if (!subFault.armWithFault) armWithFault = false
                }
                // With no warnings, the arm goes straight to the progress screen. Otherwise the
                // view asks, and offers to continue only if armWithFault held.
                if (warnings.isEmpty()) {
                    openArmProcess()
                } else {
                    view.showWarnings(warnings, armWithFault)
                }
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    private fun sendDisarm() {
        // A disarm records DISARM and operationType 2, and its success is reported as
        // setArmState(true, 5).
        pendingArmWay = ArmWay.DISARM
        operationType = 2
        view.showWaitingDialog()
        IsapiRepository.getStatusById(deviceId, target()).asyncRemote(object : AxiomListener<BaseResponseStatusResp?>(view) {
            override fun onSuccess(result: BaseResponseStatusResp?) {
                view.dismissWaitingDialog()
                view.setArmState(true, 5)
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    private fun sendClearAlarm() {
        view.showWaitingDialog()
        IsapiRepository.resetStatus(deviceId, target()).asyncRemote(object : AxiomListener<BaseResponseStatusResp?>(view) {
            override fun onSuccess(result: BaseResponseStatusResp?) {
                view.dismissWaitingDialog()
                // The clear is only reported as sent; no states are reloaded here.
                view.showToast(R.string.delete_alarm_send)
                view.setArmState(true, 1)
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    override fun onStayAllClick() {
        // The all-subsystem buttons set -1, so target() sends "0xffffffff".
        subsysId = -1
        sendArm(ArmWay.STAY)
    }

    override fun onAwayAllClick() {
        subsysId = -1
        sendArm(ArmWay.AWAY)
    }

    override fun onDisarmAllClick() {
        subsysId = -1
        sendDisarm()
    }

    override fun onClearAllClick() {
        subsysId = -1
        sendClearAlarm()
    }

    override fun onStayClick(subsysId: Int) {
        this.subsysId = subsysId
        sendArm(ArmWay.STAY)
    }

    override fun onAwayClick(subsysId: Int) {
        this.subsysId = subsysId
        sendArm(ArmWay.AWAY)
    }

    override fun onDisarmClick(subsysId: Int) {
        this.subsysId = subsysId
        sendDisarm()
    }

    override fun onClearClick(subsysId: Int) {
        this.subsysId = subsysId
        sendClearAlarm()
    }

    override fun onMoreClick() {
        context.startActivity(Intent(context, SubsysSettingActivity::class.java))
    }

    /** A tile of the all-subsystems page: go to that subsystem's page. */
    override fun onSubsysSelected(subsysId: Int) {
        // The tile's subsysId is looked up among the pages, and an id with no page is ignored.
        val index = subsysList.indexOfFirst { it.subsysId == subsysId }
        if (index >= 0) {
            // The index goes to showBatteryLevel before onPageSelected updates position, subsysId
            // and the pager.
            view.showBatteryLevel(index)
            onPageSelected(index)
        }
    }

    /** Retry of a failed zone/device list. */
    override fun onZoneTabClick() {
        view.setArmState(true, 2)
    }

    override fun onDeviceTabClick() {
        view.setArmState(true, 2)
    }

    /** A device row of a page (the adapter reports it here): its settings, as the hub's device list opens them. */
    override fun onZoneStatusChanged(id: Int) {
        devices.onItemRemoved(id)
    }

    override fun onDeviceStatusChanged(id: Int) {
        view.setArmState(true, 2)
    }

    /** Adding a device to the hub starts with scanning its QR code. */
    override fun onAddDeviceClick() {
        val intent = Intent(context, QrCodeCaptureActivity::class.java)
        intent.putExtra("com.videogoEXTRA_FROM_AXIOM", true)
        context.startActivity(intent)
    }

    /** Opens the zone's settings (position in the current page's zone list). */
    override fun onZoneItemClick(zoneId: Int) {
        // zoneId is used as an index into the current page's zone list. A page or index out of
        // range does nothing.
        val zones = subsysList.getOrNull(position)?.zones ?: return
        val info = zones.getOrNull(zoneId) ?: return
        val intent = Intent(context, DefendZoneSettingActivity::class.java)
        // The signal and bypass extras come from the zone's status, while the zone id comes from
        // its converted config.
        intent.putExtra("com.videogoEXTRA_SIGNAL", info.status.signal)
        intent.putExtra("com.videogoEXTRA_ZONE_ID", info.config.id)
        intent.putExtra("com.videogoEXTRA_BY_PASS", info.status.bypassed)
        (context as Activity).startActivityForResult(intent, 1022)
    }

    override fun onPageSelected(position: Int) {
        // Out-of-range positions are ignored, such as a stale one after the pages shrank.
        if (position < 0 || position >= subsysList.size) return
        this.position = position
        val info = subsysList[position]
        subsysId = info.subsysId
        // Only a real subsystem becomes hostId. The all page (-1) leaves the previous hostId in
        // place.
        if (info.subsysId != -1) {
            AxiomHubDataManager.getInstance().hostId = info.subsysId
        }
        view.showSubsysStatus(position, subsysList.size)
        view.showArmMode(info.subsysId)
    }
}
