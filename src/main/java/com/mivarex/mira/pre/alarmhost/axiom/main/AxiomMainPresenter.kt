/*
 * Drives the alarm host main screen: it loads subsystem status (plus config in multi-subsystem
 * mode), turns it into pages for the view, and sends arm, disarm and clear-alarm requests for one
 * subsystem or, with subsysId -1, the whole system. Results come back through reloadStatus,
 * through reloadSubsysList with ArmStatusCallback, or through a fault poll that loops
 * pollArmStatus, ArmFaultCallback and ArmPollHandler. subsysId and pendingArmWay must be set
 * before a request so its callbacks read the right target. It also fills the capability cache
 * before opening an add-device screen.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.AddCardKeyfobActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.ArmProcessActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.SubsysSettingActivity
import com.mivarex.mira.pre.alarmhost.axiom.view.WirelessRecvListActivity
import com.mivarex.mira.qrcode.activity.QrCodeCaptureActivity
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.http.bean.isapi.BatteryStatusResp
import com.videogo.pre.http.bean.isapi.CommunicationResp
import com.videogo.pre.http.bean.isapi.OutputCapResp
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp
import com.videogo.pre.http.bean.isapi.RepeaterCapabilityResp
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp
import com.videogo.pre.http.bean.isapi.SubSysListReq
import com.videogo.pre.http.bean.isapi.SubSysStatusResp
import com.videogo.pre.http.bean.isapi.SubSystemResp
import com.videogo.pre.http.bean.isapi.SubsysConfigResp
import com.videogo.pre.http.bean.isapi.ZoneCapResp
import com.videogo.pre.http.bean.isapi.constant.ArmWay
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository
import rx.Observable
/**
 * Also listens to ViewPager page changes, but only onPageSelected does any work.
 */
class AxiomMainPresenter(val context: Context, val view: AxiomMainContract.AxiomView) : BaseAxiomPresenter(view),
    ViewPager.OnPageChangeListener, AxiomMainContract.Presenter, MainSubsysAdapter.SubsysActionListener {

    /**
     * Empties the shared zone, external device and subsystem status lists. Kotlin runs this block
     * before the property initializers below it, so the lists start empty for this presenter's
     * loads.
     */
    init {
        AxiomHubDataManager.getInstance().clearZoneStatusList()
        AxiomHubDataManager.getInstance().clearExtDeviceList()
        AxiomHubDataManager.getInstance().clearSubSysStatusList()
    }

    private val tag = AxiomMainPresenter.javaClass.simpleName

    /**
     * One page per entry. When there are two or more subsystems, index 0 is an aggregate entry
     * with subsysId -1.
     */
    private val subsysInfoList = ArrayList<SubsysStatusInfo>()
    /**
     * Refilled from each status load. In multi-subsystem mode, refreshSubsysList prunes it to
     * enabled subsystems.
     */
    internal val subsysStatusList = ArrayList<SubSysStatusResp>()// 子系统状态信息
    /**
     * Config entries from the last config load, used only to decide which subsystems are enabled.
     */
    private val subsysConfigList = ArrayList<SubsysConfigResp.SubsysConfigInfo>()

    /**
     * Set by any capability loader that starts a request and cleared in startAddDeviceFlow.
     * refreshCapabilities reads it to choose between waiting and launching at once.
     */
    private var loadingCapabilities = false

    /**
     * Holds the last BaseException code from a status load. It stays unchanged if the failure was
     * some other kind of exception.
     */
    private var errorCode = -1

    /**
     * Index into subsysInfoList of the page shown. It is null until the first refreshSubsysList
     * picks a default.
     */
    private var position: Int? = null

    private val deviceId = AxiomHubDataManager.getInstance().deviceId

    /**
     * -1 targets the whole system and any other value targets one subsystem. Each public action
     * sets it before sending.
     */
    internal var subsysId = -1
        private set

    /**
     * Passed to view.showZoneCount. Actions that reload status set it to 2.
     */
    internal var displayMode = 1

    /**
     * Read once at construction. When true, status loads also fetch config and disabled subsystems
     * are dropped.
     */
    private val multiSubsys = AxiomHubDataManager.getInstance().isOnlineFlag

    /**
     * Set once the guide has been triggered through view.showLoading, and persisted with
     * AxiomHubDataManager.setGuideShown.
     */
    private var guideShown = AxiomHubDataManager.isGuideShown(context)


    /**
     * Built with no Looper argument, so its messages are handled on the thread that constructs the
     * presenter.
     */
    val pollHandler = ArmPollHandler(this)
    /**
     * Counts fault queries since the last arm request. ArmFaultCallback stops polling once it
     * reaches 8.
     */
    internal var pollCount = 0


    /**
     * sendArm and sendDisarm set this before the request goes out. ArmStatusCallback,
     * ArmFaultCallback and armOrDisarm read it to check results or fill the arm-process intent.
     */
    internal var pendingArmWay: ArmWay? = null
        private set

    /**
     * Whole-system actions reset subsysId to -1 first, so a subsystem chosen earlier is not
     * reused.
     */
    override fun armStay() {
        subsysId = -1
        sendArm(ArmWay.STAY)
    }

    override fun armAway() {
        subsysId = -1
        sendArm(ArmWay.AWAY)
    }

    override fun disarm() {
        subsysId = -1
        sendDisarm()
    }

    override fun clearAlarm() {
        subsysId = -1
        sendClearAlarm()
    }

    /**
     * Per-subsystem actions store the id so the send methods and their callbacks target that
     * subsystem.
     */
    override fun armSubsysStay(id: Int) {
        subsysId = id
        sendArm(ArmWay.STAY)
    }

    override fun armSubsysAway(id: Int) {
        subsysId = id
        sendArm(ArmWay.AWAY)
    }

    override fun disarmSubsys(id: Int) {
        subsysId = id
        sendDisarm()
    }

    override fun openSubsysSettings() {
        val intent = Intent(context, SubsysSettingActivity::class.java)
        context.startActivity(intent)
    }

    override fun clearSubsysAlarm(id: Int) {
        subsysId = id
        sendClearAlarm()
    }

    /**
     * Selecting the aggregate page (subsysId -1) only stops refreshing. Selecting a real subsystem
     * also makes it the host id in AxiomHubDataManager.
     */
    override fun onPageSelected(index: Int) {
        position = index
        val info = subsysInfoList[index]
        subsysId = info.subsysId
        if (info.subsysId == -1) {
            view.setRefreshing(false)
        } else {
            AxiomHubDataManager.getInstance().hostId = info.subsysId
            view.setRefreshing(true)
            view.hideLoading()
        }
        view.showSubsysStatus(subsysInfoList.size, position!!)
        view.showSubsysInfo(info)
    }

    /**
     * Arming is re-enabled before loading. refreshSubsysList disables it again at its start, and a
     * failed load leaves it disabled.
     */
    fun reloadStatus(mode: Int) {
        displayMode = mode
        view.setArmEnabled(true)
        loadStatus()
    }

    private fun loadStatus() {
        val observableStatus = IsapiRepository.getSubSystem(deviceId).rxGet()
        // In multi-subsystem mode the status and config requests are merged. onNext tells them
        // apart by response type, and onCompleted fires only once both finish, so
        // refreshSubsysList sees both lists.
        if (multiSubsys) {
            val observableConfig = IsapiRepository.getSubsysConfig(deviceId).rxGet()
            val observable =
                Observable.merge(observableStatus, observableConfig)
            executeRequest(observable, object : AxiomSubscriber<BaseResponseStatusResp?>(view) {
                override fun onNext(t: BaseResponseStatusResp?) {
                    if (t is SubsysConfigResp) {
                        if (t.List != null) {
                            subsysConfigList.clear()
                            for (info in t.List!!) {
                                subsysConfigList.add(info.SubSys)
                            }
                        }
                    } else if (t is SubSystemResp) {
                        // Both lists are cleared even when the reply has no subsystems, so an
                        // empty reply leaves them empty.
                        subsysStatusList.clear()
                        AxiomHubDataManager.getInstance().subsysList.clear()
                        if (t.SubSysList != null && t.SubSysList.size > 0) {
                            for (subSysStatus in t.SubSysList!!) {
                                subsysStatusList.add(subSysStatus.SubSys)
                            }
                        }
                        AxiomHubDataManager.getInstance().subsysList.addAll(subsysStatusList)
                    }
                }

                // A failed load disables arming and hands the error code to showBatteryLevel. The
                // pages are not rebuilt, because onCompleted does not run after onError.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (e is BaseException) {
                        errorCode = e.errorCode
                    }
                    view.setArmEnabled(false)
                    view.showBatteryLevel(errorCode)
                }

                override fun onCompleted() {
                    refreshSubsysList()
                }
            })

        } else {
            executeRequest(observableStatus, object : AxiomSubscriber<SubSystemResp?>(view) {
                override fun onNext(t: SubSystemResp?) {
                    t as SubSystemResp
                    subsysStatusList.clear()
                    AxiomHubDataManager.getInstance().subsysList.clear()
                    if (t.SubSysList != null && t.SubSysList.size > 0) {
                        for (subSysStatus in t.SubSysList!!) {
                            subsysStatusList.add(subSysStatus.SubSys)
                        }
                    }
                    AxiomHubDataManager.getInstance().subsysList.addAll(subsysStatusList)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (e is BaseException) {
                        errorCode = e.errorCode
                    }
                    view.setArmEnabled(false)
                    view.showBatteryLevel(errorCode)
                }

                override fun onCompleted() {
                    refreshSubsysList()
                }
            })
        }
    }

    /**
     * Loads battery and communication status. Each request is independent and reports straight to
     * the view.
     */
    fun start() {
        loadBatteryStatus()
        loadCommunicationStatus()
    }

    /**
     * Sends a list request for subsysId, passing !arm as the second generateReq argument. Only a
     * successful arm opens ArmProcessActivity, carrying whatever pendingArmWay the last send set.
     */
    fun armOrDisarm(arm: Boolean) {
        val req = SubSysListReq.generateReq(subsysId, !arm)
        view.showWaitingDialog()
        IsapiRepository.setSubSysList(deviceId, req).asyncRemote(object : AxiomListener<Void?>(view) {

            override fun onSuccess(t: Void?) {
                view.dismissWaitingDialog()
                if (arm) {
                    val intent = Intent(context, ArmProcessActivity::class.java)
                    intent.putExtra("com.videogo.EXTRA_DEFEND_SUBSYSID", subsysId)
                    intent.putExtra("com.videogoEXTRA_ARM_WAY", pendingArmWay?.value)
                    context.startActivity(intent)
                }
            }

            override fun handleError(e: Throwable?) {
                handleError(e as BaseException?)
            }

            override fun onError(e: BaseException?) {
                handleError(e)
            }

            private fun handleError(e: BaseException?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    //电池电量
    private fun loadBatteryStatus() {

        // Wraps the synchronous remote() call so it becomes a one-item Observable for
        // executeRequest.
        val observable = Observable.fromCallable<Any> {
            IsapiRepository.getBatteryStatus(deviceId).remote()
        }
        executeRequest(observable, object : AxiomSubscriber<Any?>(null) {
            override fun onNext(t: Any?) {
                t as BatteryStatusResp
                // Only the first battery entry is used, and its percent goes to
                // view.showSignalLevel. A missing or empty list shows nothing.
                if (t.BatteryList == null || t.BatteryList!!.isEmpty()) {
                    return
                }
                view.showSignalLevel(t.BatteryList!![0].Battery!!.percent)
            }
        })
    }

    //信号
    private fun loadCommunicationStatus() {
        val observable = Observable.fromCallable<Any> {
            IsapiRepository.getCommunicationStatus(deviceId).remote()
        }
        executeRequest(observable, object : AxiomSubscriber<Any?>(null) {
            override fun onNext(t: Any?) {
                t as CommunicationResp
                val communi = t.CommuniStatus
                view.showCommuniStatus(communi)
            }
        })
    }

    /**
     * Each capability loader follows one pattern: return if CapabilityCache already holds the
     * entry, otherwise set loadingCapabilities and fetch. onComplete then dismisses the dialog and
     * calls startAddDeviceFlow.
     */
    private fun loadRepeaterCapability() {
        if (CapabilityCache.getInstance().getRepeaterCap(deviceId) != null) {
            return
        }
        loadingCapabilities = true

        IsapiRepository.getRepeaterCapability(deviceId).asyncRemote(object : AxiomListener<RepeaterCapabilityResp?>(view, true) {
            override fun onSuccess(t: RepeaterCapabilityResp?) {
                t as RepeaterCapabilityResp?
                CapabilityCache.getInstance().putRepeaterCap(deviceId, t!!.RepeaterCap)
            }

            override fun onComplete() {
                view.dismissWaitingDialog()
                startAddDeviceFlow()
            }
        })
    }

    private fun loadOutputModuleCapability() {
        if (CapabilityCache.getInstance().getOutputModuleCap(deviceId) != null) {
            return
        }
        loadingCapabilities = true
        IsapiRepository.getOutputModuleCap(deviceId).asyncRemote(object : AxiomListener<OutputModuleCapabilityResp?>(view, true) {
            override fun onSuccess(t: OutputModuleCapabilityResp?) {
                t as OutputModuleCapabilityResp?
                CapabilityCache.getInstance().putOutputModuleCap(deviceId, t!!.OutputModuleCap)
            }

            override fun onComplete() {
                view.dismissWaitingDialog()
                startAddDeviceFlow()
            }
        })
    }

    private fun loadSirenCapability() {
        if (CapabilityCache.getInstance().getSirenCap(deviceId) != null) {
            return
        }
        loadingCapabilities = true
        IsapiRepository.getSirenCapability(deviceId).asyncRemote(object : AxiomListener<SirenCapabilityResp?>(view, true) {
            override fun onSuccess(t: SirenCapabilityResp?) {
                t as SirenCapabilityResp?
                CapabilityCache.getInstance().putSirenCap(deviceId, t!!.SirenCap)
            }

            override fun onComplete() {
                view.dismissWaitingDialog()
                startAddDeviceFlow()
            }
        })
    }

    private fun loadZoneCapability() {
        if (CapabilityCache.getInstance().getZoneCap(deviceId) != null) {
            return
        }
        loadingCapabilities = true
        IsapiRepository.getZoneCap(deviceId).asyncRemote(object : AxiomListener<ZoneCapResp?>(view, true) {
            override fun onSuccess(t: ZoneCapResp?) {
                t as ZoneCapResp?
                CapabilityCache.getInstance().putZoneCap(deviceId, t)
            }

            override fun onComplete() {
                view.dismissWaitingDialog()
                startAddDeviceFlow()
            }
        })
    }

    private fun loadOutputCapability() {
        if (CapabilityCache.getInstance().getOutputCap(deviceId) != null) {
            return
        }
        loadingCapabilities = true
        IsapiRepository.getOutputCap(deviceId).asyncRemote(object : AxiomListener<OutputCapResp?>(view, true) {
            override fun onSuccess(t: OutputCapResp?) {
                t as OutputCapResp?
                CapabilityCache.getInstance().putOutputCap(deviceId, t!!.OutputCap)
            }

            override fun onComplete() {
                view.dismissWaitingDialog()
                startAddDeviceFlow()
            }
        })
    }

    private fun loadRemoteCtrlCapability() {
        if (CapabilityCache.getInstance().getRemoteCtrlCap(deviceId) != null) {
            return
        }
        loadingCapabilities = true
        IsapiRepository.getRemoteCtrlCap(deviceId).asyncRemote(object : AxiomListener<RemoteCtrlCapResp?>(view, true) {
            override fun onSuccess(t: RemoteCtrlCapResp?) {
                t as RemoteCtrlCapResp?
                CapabilityCache.getInstance().putRemoteCtrlCap(deviceId, t!!.RemoteCtrlCap)
            }

            override fun onComplete() {
                view.dismissWaitingDialog()
                startAddDeviceFlow()
            }
        })
    }

    /**
     * All six loaders run first, and loadingCapabilities is read only after they return. One
     * uncached capability is enough to show the waiting dialog instead of launching right away.
     * For example, if only the siren capability is missing, one request starts and its onComplete
     * launches the add flow.
     */
    fun refreshCapabilities() {
        loadRepeaterCapability()
        loadSirenCapability()
        loadOutputModuleCapability()
        loadZoneCapability()
        loadOutputCapability()
        loadRemoteCtrlCapability()

        if (loadingCapabilities) {
            view.showWaitingDialog()
        } else {
            startAddDeviceFlow()
        }
    }

    /**
     * Page numbers are shifted by one: index 0 selects page 1, which is the first real subsystem
     * when the aggregate entry sits at 0.
     */
    override fun onPageNumberSelected(index: Int) {
        position = index + 1
        view.showArmMode(position!!)
        onPageSelected(position!!)
    }

    /**
     * Chooses the add-device screen: QR capture when the cache reports add support, the wireless
     * receiver list when sessionId equals SCPPHA, and otherwise the card/keyfob screen. The last
     * two are flagged as remote-control only.
     */
    private fun startAddDeviceFlow() {
        loadingCapabilities = false
        val hasCap = CapabilityCache.getInstance().supportsAdd(deviceId)
        if (hasCap) {
            val intent = Intent(context, QrCodeCaptureActivity::class.java)
            intent.putExtra("com.videogoEXTRA_FROM_AXIOM", true)
            context.startActivity(intent)
        } else if (TextUtils.equals(AxiomHubDataManager.getInstance().sessionId, "SCPPHA")) {
            val intent = Intent(context, WirelessRecvListActivity::class.java)
            intent.putExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", true)
            intent.putExtra("add_type", 1)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, AddCardKeyfobActivity::class.java)
            intent.putExtra("com.videogoEXTRA_SUPPORT_REMOTE_CTRL_ONLY", true)
            context.startActivity(intent)
        }
    }

    private fun sendClearAlarm() {
        view.showWaitingDialog()
        // Whole-system requests send the literal 0xffffffff instead of an id. sendArm and
        // sendDisarm apply the same rule.
        val subsys = if (subsysId == -1) "0xffffffff" else subsysId.toString()
        IsapiRepository.resetStatus(deviceId, subsys).asyncRemote(object : AxiomListener<BaseResponseStatusResp?>(view) {
            override fun onSuccess(t: BaseResponseStatusResp?) {
                view.showToast(R.string.delete_alarm_send)
                view.dismissWaitingDialog()
                reloadStatus(2)
            }

            override fun handleError(e: Throwable?) {
                handleError(e as BaseException?)
            }

            override fun onError(e: BaseException?) {
                handleError(e)
            }

            private fun handleError(e: BaseException?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    private fun sendArm(arm: ArmWay) {
        view.showWaitingDialog()
        // Stored before the request so every callback of this arm attempt can compare results
        // against it.
        pendingArmWay = arm
        val subs = if (subsysId == -1) "0xffffffff" else subsysId.toString()
        IsapiRepository.getStatusByIds(deviceId, subs, arm.value).asyncRemote(object : AxiomListener<BaseResponseStatusResp?>(view) {
            override fun onSuccess(t: BaseResponseStatusResp?) {
                t as BaseResponseStatusResp?
                view.dismissWaitingDialog()
                // When the host answers with SUPPORT_ARM_PROCESS, the outcome comes from fault
                // polling instead. pollCount restarts at 0, and the first poll shows the
                // wait-to-arm dialog.
                if (t != null && t.errorCode == ErrorHandler.ERROR_CODE.SUPPORT_ARM_PROCESS.errorCode) {
                    pollCount = 0
                    pollArmStatus(true)
                    return
                }
                // For one subsystem, its page's name field, which holds the arming value, is
                // updated at once before reloading. Whole-system arming goes through
                // ArmStatusCallback so that failures are reported.
                if (subsysId != -1) {
                    for (info in subsysInfoList) {
                        if (info.subsysId == subsysId) {
                            info.name = arm.value
                        }
                    }
                    view.showSubsysList(subsysInfoList)
                    reloadStatus(2)
                } else {
                    reloadSubsysList()
                }
            }

            override fun handleError(e: Throwable?) {
                handleError(e as BaseException?)
            }

            override fun onError(e: BaseException?) {
                handleError(e)
            }

            private fun handleError(e: BaseException?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    private fun sendDisarm() {
        // Set before the request so ArmStatusCallback checks every subsystem against the disarm
        // value.
        pendingArmWay = ArmWay.DISARM
        view.showWaitingDialog()
        val subsys = if (subsysId == -1) "0xffffffff" else subsysId.toString()
        IsapiRepository.getStatusById(deviceId, subsys).asyncRemote(object : AxiomListener<BaseResponseStatusResp?>(view) {

            override fun onSuccess(t: BaseResponseStatusResp?) {
                view.dismissWaitingDialog()
                // Only whole-system disarms go through reloadSubsysList and its failure toast.
                if (subsysId == -1) {
                    reloadSubsysList()
                } else {
                    reloadStatus(2)
                }
            }

            override fun handleError(e: Throwable?) {
                handleError(e as BaseException?)
            }

            override fun onError(e: BaseException?) {
                handleError(e)
            }

            private fun handleError(e: BaseException?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    /**
     * Shows the waiting dialog, which ArmStatusCallback dismisses on success or error.
     */
    private fun reloadSubsysList() {
        view.showWaitingDialog()
        IsapiRepository.getSubSystem(deviceId).asyncRemote(ArmStatusCallback(this, view))
    }

    /**
     * Rebuilds the pages from subsysStatusList and keeps position valid. For example, three
     * enabled subsystems give four pages: an aggregate at index 0 with subsysId -1 and the three
     * subsystems after it. A first load then selects index 1.
     */
    fun refreshSubsysList() {
        view.setArmEnabled(false)
        if (multiSubsys) {
            // Subsystems without a config entry count as disabled and are dropped. The shared list
            // keeps every entry but has its enabled flag set.
            val validList = ArrayList<SubSysStatusResp>()
            for (rsp in subsysStatusList) {
                val enabled = subsysConfigList.firstOrNull {
                    it.id == rsp.id
                }?.enabled ?: false
                if (enabled) {
                    validList.add(rsp)
                }
            }
            subsysStatusList.clear()
            subsysStatusList.addAll(validList)
            for (rsp in AxiomHubDataManager.getInstance().subsysList) {
                rsp.enabled = subsysConfigList.firstOrNull { it.id == rsp.id }?.enabled ?: false
            }
        }
        val list = subsysStatusList.map {
            val info = SubsysStatusInfo()
            info.subsysId = it.id
            // name carries the arming value and armed carries the alarm value. sendArm relies on
            // this when it writes arm.value into name.
            info.name = it.arming
            info.armed = it.alarm
            info
        }
        subsysInfoList.clear()
        subsysInfoList.addAll(list)

        // 添加全局布撤防
        if (subsysStatusList.size > 1) {
            val allSubsyInfos = SubsysStatusInfo()
            allSubsyInfos.subsysId = -1

            allSubsyInfos.subsystems = ArrayList()
            allSubsyInfos.subsystems?.addAll(list)

            subsysInfoList.add(0, allSubsyInfos)
        }

        if (position == null) {
            position = if (subsysInfoList.size > 1) 1 else 0
        }

        // With no subsystems left there is nothing to show, so it shows a toast and finishes the
        // activity. context must be an Activity here.
        if (subsysInfoList.isEmpty()) {
            view.showToast(R.string.load_fail)
            (context as Activity).finish()
            return
        }

        view.showSubsysList(subsysInfoList)
        // If a reload shrank the list, e.g. position 3 with only two pages, position moves to the
        // last page and onPageSelected updates subsysId and the view.
        if (subsysInfoList.size <= (position ?: 0)) {
            position = subsysInfoList.size - 1
            onPageSelected(position!!)
        }
        val info = subsysInfoList[position!!]
        view.showSubsysInfo(info)
        view.showSubsysStatus(subsysInfoList.size, position!!)
        view.showZoneCount(displayMode)
        // The guide appears once, on the first load with more than one page. The flag is persisted
        // so later presenters skip it.
        if (subsysInfoList.size > 1 && !guideShown) {
            guideShown = true
            AxiomHubDataManager.setGuideShown(context)
            view.showLoading()
        }
    }

    /**
     * Each call counts one poll. firstDelay is true only for the call from sendArm, so the
     * wait-to-arm dialog is shown once and later polls from ArmPollHandler leave it as it is.
     */
    fun pollArmStatus(firstDelay: Boolean) {
        pollCount++
        val req = SubSysListReq.generateReq(subsysId)
        if (firstDelay) {
            view.showWaitingDialog(context.getString(R.string.wait_to_arm))
        }
        IsapiRepository.getSystemFault(deviceId, req).asyncRemote(ArmFaultCallback(this, view))
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    companion object
}
