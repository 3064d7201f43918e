/*
 * Drives the settings screen for a siren output on an Axiom alarm hub. loadDevice starts two
 * requests at once, one for the hub's siren list and one for its siren capabilities; each listener
 * stores its result in presenter fields and calls refreshView from onComplete, so the view is
 * rebuilt from whatever has arrived so far. Rename, linkage, volume and delete all go through
 * submitConfig, which saves an action code in a field that its response listener reads back to
 * decide what to update locally. OutputToggleListener flips the cached on/off status after a
 * switch command succeeds and copies it into the hub's shared device list.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.RelayTypeInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.mivarex.mira.pre.alarmhost.axiom.view.ModifyNameActivity
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ConfigSirenItemInfo
import com.videogo.pre.http.bean.isapi.SirenCapResp
import com.videogo.pre.http.bean.isapi.SirenCapabilityResp
import com.videogo.pre.http.bean.isapi.SirenInfo
import com.videogo.pre.http.bean.isapi.SirenResp
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType
import com.videogo.pre.http.bean.isapi.constant.LinkageType
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

/**
 * Axiom 报警主机 - 警灯设置
 */
class SirenSettingPresenter(
    private val context: Context,
    internal val view: SirenSettingContract.SirenSettingView
) : BasePresenter(view), SirenSettingContract.Presenter {

    /**
     * Read once from the hub data manager when the presenter is built; every request in this class
     * goes to this hub.
     */
    internal val hubId: String = AxiomHubDataManager.getInstance().hubId
    /**
     * Set by loadDevice; submitConfig, refreshView and the listeners dereference it with !!, so
     * loadDevice has to run before any of them.
     */
    internal var deviceInfo: AxiomExtDeviceInfo? = null

    /** 音量 */
    internal var volume = 0

    /** 联动名称 */
    internal val relayTypes = ArrayList<RelayTypeInfo>()

    /** 联动类型 */
    internal var linkage: String? = null

    /** 防区ID */
    internal var zoneId = -1

    /** 防区名称 */
    internal var zoneName: String? = null

    /** 设备信息 */
    private var sirenInfo: SirenInfo? = null

    /** 设备能力集 */
    private var sirenCap: SirenCapResp? = null

    /** 是否支持名称设置 */
    private var nameRangeSupported = false

    /** 拉取信息失败标识 */
    private var fetchFailed = false

    /** 操作类型 1-设置名称、2-设置联动、3-设置音量、4-删除设备 */
    private var action = 0

    /** 设备修改名称 */
    private var newName: String? = null

    /** 此无线设备类型是否支持音量设置 */
    private var volumeSupported = true

    /** 是否手动控制 */
    private var manualControl = false

    companion object {
    }

    /**
     * 打开名称编辑页面
     */
    override fun openNameEditor() {
        // The name length limits come from the capability response; if it has not arrived yet,
        // both range extras are null.
        val intent = Intent(context, ModifyNameActivity::class.java)
        intent.putExtra("com.videogoEXTRA_RANGE_MIN", sirenCap?.name?.min)
        intent.putExtra("com.videogoEXTRA_RANGE_MAX", sirenCap?.name?.max)
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceInfo?.name)
        view.startForResult(intent, 1001)
    }

    /**
     * 保存名称
     */
    override fun saveName(newName: String) {
        // Kept in a field because the success callback in submitConfig reads it after the request
        // returns.
        this.newName = newName
        submitConfig(1)
    }

    /**
     * 删除设备
     */
    override fun deleteCard() {
        submitConfig(4)
    }

    /**
     * 拉取设备信息
     */
    override fun loadDevice(info: AxiomExtDeviceInfo) {
        // Must be set before the requests start, because SirenListListener picks the matching
        // siren by this id.
        deviceInfo = info
        view.showWaitingDialog()
        // 获取硬件具体信息
        val result1 = IsapiRepository.getSiren(hubId)
        // Both requests are started without waiting on each other, so their responses can arrive
        // in either order.
        result1.asyncRemote(SirenListListener(this, view))
        // 获取硬件能力信息
        val result2 = IsapiRepository.getSirenCapability(hubId)
        result2.asyncRemote(SirenCapabilityListener(this, view))
    }

    /**
     * 提交警灯配置
     */
    internal fun submitConfig(action: Int) {
        // Stored so the anonymous listener below can tell which change it is confirming.
        this.action = action
        val item = ConfigSirenItemInfo()
        item.Siren = SirenInfo()
        // Only the id is set for every action; each case below fills just the fields its change
        // needs.
        item.Siren.id = deviceInfo!!.id
        when (this.action) {
            1 -> {
                item.Siren.name = newName
                item.Siren.related = true
                item.Siren.seq = deviceInfo?.seq
            }
            2 -> {
                item.Siren.linkage = linkage
                // A zone linkage also needs its zone as a one-element list, for example zoneId 3
                // gives zoneEvent [3].
                if (TextUtils.equals(linkage, LinkageType.ZONE.value)) {
                    item.Siren.zoneEvent = ArrayList()
                    item.Siren.zoneEvent.add(zoneId)
                }
            }
            3 -> {
                item.Siren.volume = volume
                item.Siren.related = true
                item.Siren.seq = deviceInfo?.seq
            }
            // Deleting is sent as an update with related set to false.
            4 -> {
                item.Siren.related = false
            }
        }
        view.showWaitingDialog()
        // 修改配置
        val result = IsapiRepository.setSirenItem(hubId, deviceInfo!!.id, item)
        result.asyncRemote(object : AxiomListener<Void?>(view) {
            override fun handleError(e: Throwable?) {
                // Both error paths cast to BaseException and share one handler.
                handleFailure(e as BaseException)
            }

            override fun onError(o: BaseException?) {
                handleFailure(o as BaseException)
            }

            private fun handleFailure(e: BaseException) {
                // Runs the base listener's error handling before the presenter's own cleanup.
                super.handleError(e)
                view.dismissWaitingDialog()
                // After a failed volume change the view is reset to sirenInfo.volume, which still
                // holds the last confirmed value because it is only updated on success.
                if (this@SirenSettingPresenter.action == 3) {
                    view.showSirenParams(sirenInfo!!.volume,
                        sirenCap!!.volume!!.max,
                        sirenCap!!.volume!!.min,
                        volumeSupported
                    )
                }
            }

            override fun onSuccess(o: Void?) {
                view.dismissWaitingDialog()
                (context as Activity).setResult(Activity.RESULT_OK)
                when (this@SirenSettingPresenter.action) {
                    1 -> {
                        deviceInfo?.name = newName
                        view.showNameEditable(newName!!, nameRangeSupported)
                        AxiomHubDataManager.getInstance().renameExtDevice(deviceInfo!!.deviceType, deviceInfo!!.id, newName!!)
                    }
                    2 -> {
                        // The cached siren is updated so it matches the linkage that was just
                        // saved.
                        sirenInfo?.linkage = linkage
                        val result = TextUtils.equals(linkage, LinkageType.ZONE.value)
                        if (result) {
                            if (sirenInfo?.zoneEvent == null) {
                                sirenInfo?.zoneEvent = ArrayList()
                            }
                            sirenInfo?.zoneEvent?.clear()
                            sirenInfo?.zoneEvent?.add(zoneId)
                        }
                        manualControl= false
                        // Every option is cleared first, then only the one whose linkage value
                        // matches is enabled; a zone option also takes the chosen zone id and
                        // name. For example, choosing manual control enables only that entry and
                        // sets manualControl.
                        for (info in relayTypes) {
                            info.enabled = false
                        }
                        for (info in relayTypes) {
                            if (TextUtils.equals(linkage, info.linkageType.value)) {
                                info.enabled = true
                                if (info.linkageType == LinkageType.ZONE) {
                                    info.index = zoneId
                                    info.name = zoneName
                                }else if (info.linkageType == LinkageType.MANUAL_CTRL){
                                    manualControl = true
                                }
                            }
                        }
                        // With manual control the on/off switch is shown from the device's current
                        // status; otherwise the view is refreshed.
                        if (manualControl){
                            view.setSirenEnabled(deviceInfo?.status == OutputStatus.on)
                        }else {
                            view.refresh()
                        }
                        view.showRelayTypes(relayTypes)
                    }
                    3 -> {
                        // The cached volume changes only here, after the hub accepts the new
                        // value.
                        sirenInfo?.volume = volume
                    }
                    4 -> {
                        // The device is dropped from the hub's shared list before this screen
                        // closes.
                        AxiomHubDataManager.getInstance().removeExtDevice(deviceInfo!!.deviceType, deviceInfo!!.id)
                        (context as Activity).finish()
                    }
                }
            }
        })
    }

    /**
     * 刷新视图
     */
    private fun refreshView() {
        view.dismissWaitingDialog()
        // fetchFailed is set by either fetch listener, so one failed request is enough to show the
        // toast.
        if (fetchFailed) {
            view.showToast(R.string.get_siren_fail)
        }
        // An empty name falls back to the string resource for the device type's default name.
        var name = if (TextUtils.isEmpty(deviceInfo?.name)) {
            context.getString(deviceInfo!!.deviceType.getName())
        } else {
            deviceInfo?.name
        }
        // Name editing counts as supported only when the capability carries a name range; the flag
        // is reused after a rename succeeds.
        nameRangeSupported = sirenCap?.name != null
        view.showNameEditable(name!!, nameRangeSupported)
        view.showDeviceInfo(deviceInfo!!)
        view.showSequence(deviceInfo?.seq)
        view.showTitleAndIndex(deviceInfo!!.linkType, deviceInfo!!.signal)
        if (!TextUtils.equals(sirenInfo?.sirenAttrib, ExtDeviceLinkType.wired.name) && deviceInfo == null) {
            throw NullPointerException()
        }
        // RadioAlarm devices get a different layout.
        if (deviceInfo?.deviceType == ExtDeviceType.RadioAlarm) {
            view.refreshLayout()
        }
        // Volume is shown only when both the capability and the siren report it. When
        // supportVolumeIDList is present it limits which siren ids may change volume: a list of
        // [1, 2] with siren id 3 gives false. Without the list every siren is allowed.
        if (sirenCap?.volume != null) {
            if (sirenInfo?.volume != null) {
                volumeSupported = if (sirenCap != null && sirenCap?.supportVolumeIDList != null) {
                    sirenCap?.supportVolumeIDList!!.contains(sirenInfo?.id)
                } else {
                    true
                }
                view.showSirenParams(sirenInfo!!.volume,
                    sirenCap!!.volume!!.max, sirenCap!!.volume!!.min, volumeSupported)
            }
        }
        // Linkage options are built only for wired sirens, one RelayTypeInfo per capability
        // option, with the option equal to the siren's current linkage enabled.
        if (deviceInfo?.deviceType == ExtDeviceType.WiredSiren) {
            if (sirenCap?.linkage != null && sirenInfo != null) {
                for (opt in sirenCap?.linkage!!.opt) {
                    val info = RelayTypeInfo()
                    info.linkageType = LinkageType.getLinkageType(opt)
                    if (TextUtils.equals(sirenInfo?.linkage, opt)) {
                        info.enabled = true
                        if (TextUtils.equals(opt, LinkageType.MANUAL_CTRL.value)){
                            manualControl=true
                        }
                    }
                    // For the active zone option, the first zoneEvent id is shown and its name is
                    // looked up in the hub's zone status list; if the id is not found, the name is
                    // left unset.
                    if (info.linkageType == LinkageType.ZONE && TextUtils.equals(sirenInfo?.linkage, LinkageType.ZONE.value)) {
                        if (sirenInfo?.zoneEvent != null && sirenInfo!!.zoneEvent.size > 0) {
                            info.index = sirenInfo!!.zoneEvent[0]
                            var zoneInfo: ZoneStatusInfo? = null
                            for (statusInfo in AxiomHubDataManager.getInstance().zoneStatusList) {
                                if (info.index == statusInfo.status.id) {
                                    zoneInfo = statusInfo
                                    break
                                }
                            }
                            if (zoneInfo != null) {
                                info.name = zoneInfo.status.name
                            }
                        }
                    }
                    relayTypes.add(info)
                }
                view.showRelayTypes(relayTypes)
            }
        }
        // The output switch is shown only for a wired siren whose linkage is manual control.
        if (deviceInfo?.deviceType== ExtDeviceType.WiredSiren && manualControl){
            view.setSirenEnabled(deviceInfo?.status == OutputStatus.on)
        }
    }

    /**
     * 警灯信息获取监听
     */
    private class SirenListListener(
        private val presenter: SirenSettingPresenter,
        view: BaseAxiomContract.BaseAxiomView?
    ) : AxiomListener<SirenResp?>(view, true) {

        /**
         * Keeps the list entry whose id matches the device; if none matches, sirenInfo keeps its
         * earlier value.
         */
        override fun onSuccess(resp: SirenResp?) {
            val s = resp as SirenResp
            if (s.list != null) {
                for (sirenItemInfo in s.list) {
                    if (sirenItemInfo.Siren.id == presenter.deviceInfo!!.id) {
                        presenter.sirenInfo = sirenItemInfo.Siren
                        break
                    }
                }
            }
        }

        override fun handleError(e: Throwable?) {
            handleFailure(e as BaseException)
        }

        override fun onError(o: BaseException?) {
            handleFailure(o as BaseException)
        }

        private fun handleFailure(e: BaseException) {
            // Marks the failure so refreshView shows the fetch error toast.
            presenter.fetchFailed = true
            super.handleError(e)
        }

        /**
         * Rebuilds the view once this request finishes, whether it succeeded or failed.
         */
        override fun onComplete() {
            presenter.refreshView()
        }
    }

    /**
     * 警灯信息能力集监听
     */
    private class SirenCapabilityListener(
        private val presenter: SirenSettingPresenter,
        view: BaseAxiomContract.BaseAxiomView?
    ) : AxiomListener<SirenCapabilityResp?>(view, true) {

        override fun onSuccess(resp: SirenCapabilityResp?) {
            val capabilityResp = resp as SirenCapabilityResp
            // The capability is also cached per hub id for use elsewhere.
            presenter.sirenCap = capabilityResp.SirenCap
            CapabilityCache.getInstance().putSirenCap(presenter.hubId, capabilityResp.SirenCap)
        }

        override fun handleError(e: Throwable?) {
            handleFailure(e as BaseException)
        }

        override fun onError(o: BaseException?) {
            handleFailure(o as BaseException)
        }

        private fun handleFailure(e: BaseException) {
            presenter.fetchFailed = true
            super.handleError(e)
        }

        override fun onComplete() {
            presenter.refreshView()
        }
    }

    /**
     * 开关控制
     */
    class OutputToggleListener(
        private val presenter: SirenSettingPresenter,
        view: BaseAxiomContract.BaseAxiomView?
    ) : AxiomListener<Void?>(view) {

        override fun handleError(e1: Throwable?) {
            handleFailure(e1 as BaseException)
        }

        override fun onError(o: BaseException?) {
            handleFailure(o as BaseException)
        }

        private fun handleFailure(e1: BaseException) {
            super.handleError(e1)
            presenter.view.dismissWaitingDialog()
        }

        /**
         * The response has no body, so the local status is flipped rather than read back: on
         * becomes off and anything else becomes on.
         */
        override fun onSuccess(o: Void?) {
            presenter.view.dismissWaitingDialog()
            if (presenter.deviceInfo?.status== OutputStatus.on)
                presenter.deviceInfo?.status = OutputStatus.off
            else
                presenter.deviceInfo?.status = OutputStatus.on
            presenter.view.setSirenEnabled(presenter.deviceInfo?.status == OutputStatus.on)
            var extInfo: AxiomExtDeviceInfo? = null
            val axiomHubDataManager = AxiomHubDataManager.getInstance()
            val deviceType = presenter.deviceInfo!!.deviceType
            val id = presenter.deviceInfo!!.id
            // The matching device in the hub's shared list is found by type and id and given the
            // same status, so other screens see the change.
            for (info in axiomHubDataManager.extDeviceList) {
                if (info.deviceType == deviceType && info.id == id) {
                    extInfo = info
                    break
                }
            }
            if (extInfo != null) {
                extInfo.status = presenter.deviceInfo!!.status
            }
            (presenter.context as Activity).setResult(Activity.RESULT_OK)
        }
    }
}
