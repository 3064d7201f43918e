/*
 * Runs the settings screen for one remote-control external device of an alarm hub. loadDevice
 * stores the device and reads the capability from a cache, requesting it when the cache misses. It
 * also requests the remote-control list when the hub supports listing, and each callback redraws
 * through refreshView. saveName, or a subsystem choice with actionType set, goes through
 * saveConfig. saveConfig sends one request and updates local state only on success. deleteCard
 * removes the device and closes the screen, and loadDevice must run before the other calls because
 * they dereference deviceInfo with !!.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract.BaseAxiomView
import com.mivarex.mira.pre.alarmhost.axiom.view.ModifyNameActivity
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ConfigRemoteCtrlReq
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapInfo
import com.videogo.pre.http.bean.isapi.RemoteCtrlCapResp
import com.videogo.pre.http.bean.isapi.RemoteCtrlInfo
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

class RemotrCtrlSettingPresenter(
    internal val context: Context,
    internal val view: RemoteCtrlSettingContract.SubsysSelectionView
) : BasePresenter(view), RemoteCtrlSettingContract.Presenter {

    /**
     * Set by loadDevice; most methods here assume it is non-null.
     */
    private var deviceInfo: AxiomExtDeviceInfo? = null
    private val deviceSerial = AxiomHubDataManager.getInstance().deviceSerial
    private val listSupported = AxiomHubDataManager.getInstance().listSupported

    /**
     * Pending name; copied into deviceInfo only after the device accepts the save.
     */
    private var newName: String? = null

    /**
     * Must be set before saveConfig runs with ACTION_CHANGE_SUBSYS; SUBSYS_ALL expands to the
     * whole capability range.
     */
    var selectedSubSystem: Int? = null
    /**
     * Replaced only from a matching list entry or after a successful subsystem save.
     */
    internal var displaySubSystem: Int? = null
    private var remoteCtrlInfo: RemoteCtrlInfo? = null
    private var capInfo: RemoteCtrlCapInfo? = null

    /**
     * Selects both the field saveConfig sends and the branch its onSuccess runs.
     */
    var actionType: Int? = null

    /**
     * True only when the capability carries a name range; the view gets it alongside the name.
     */
    private var rangeDefined = false

    companion object {
        const val ACTION_RENAME = 1
        const val ACTION_CHANGE_SUBSYS = 2

        /** Subsystem value standing for every subsystem in the capability range. */
        const val SUBSYS_ALL = -1
    }

    /**
     * Range extras are null until the capability has loaded; the result comes back under request
     * code 1001.
     */
    override fun openNameEditor() {
        val intent = Intent(context, ModifyNameActivity::class.java)
        intent.putExtra("com.videogoEXTRA_RANGE_MIN", capInfo?.name?.min)
        intent.putExtra("com.videogoEXTRA_RANGE_MAX", capInfo?.name?.max)
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceInfo!!.name)

        view.startForResult(intent, 1001)
    }

    override fun saveName(name: String) {
        this.newName = name
        actionType = ACTION_RENAME
        saveConfig()
    }

    override fun loadDevice(info: AxiomExtDeviceInfo) {
        deviceInfo = info
        capInfo = CapabilityCache.getInstance().getRemoteCtrlCap(deviceSerial)

        // The callback stores the fetched capability in the cache, so later loads for this serial
        // skip this request.
        if (capInfo == null) {
            IsapiRepository.getRemoteCtrlCap(deviceSerial)
                .asyncRemote(CapabilityCallback(view))
        }

        if (listSupported) {
            view.showWaitingDialog()
            IsapiRepository.getRemoteCtrlList(deviceSerial)
                .asyncRemote(ListCallback(view))
        }

        // Draws at once with what is known; each callback redraws when its request ends.
        refreshView(false)
    }

    /**
     * fromApi is true only from callbacks, which pair with the waiting dialog shown before their
     * requests.
     */
    private fun refreshView(fromApi: Boolean) {
        if (fromApi) {
            view.dismissWaitingDialog()
        }

        // A null or empty name falls back to the generic remote-control string.
        val name = if (TextUtils.isEmpty(deviceInfo?.name)) {
            context.getString(R.string.remote_control)
        } else {
            deviceInfo!!.name!!
        }

        rangeDefined = capInfo?.name != null

        view.showNameEditable(name, rangeDefined)
        view.showDeviceInfo(deviceInfo!!)
        view.showSequence(deviceInfo?.seq)

        view.refreshLayout()

        // Shown only when both the subsystem range and this device's list entry are known. A list
        // of [2] shows 2, and [1,3] shows SUBSYS_ALL. An empty list keeps the previous value but
        // still pushes it to the view.
        if (capInfo?.subSystemNo != null && remoteCtrlInfo != null) {
            val list = remoteCtrlInfo?.subSystem

            if (!list.isNullOrEmpty()) {
                displaySubSystem = if (list.size > 1)
                    SUBSYS_ALL
                else
                    list[0]
            }

            view.setSubsysId(displaySubSystem)
        }
    }

    /**
     * For ACTION_CHANGE_SUBSYS, the caller sets actionType and selectedSubSystem first.
     */
    fun saveConfig() {
        val req = ConfigRemoteCtrlReq()
        req.RemoteCtrl = RemoteCtrlInfo()

        if (actionType == ACTION_RENAME) {
            req.RemoteCtrl.name = newName
        } else if (actionType == ACTION_CHANGE_SUBSYS) {
            val ops = mutableListOf<Int>()

            // Example: with a capability range of 1..4, SUBSYS_ALL sends [1,2,3,4].
            if (selectedSubSystem != SUBSYS_ALL) {
                ops.add(selectedSubSystem!!)
            } else {
                for (i in capInfo!!.subSystemNo!!.min..capInfo!!.subSystemNo!!.max) {
                    ops.add(i)
                }
            }

            req.RemoteCtrl.subSystem = ops
        }

        // seq, id and enabled go with every save; enabled is true only when status equals
        // OutputStatus.on.
        req.RemoteCtrl.seq = deviceInfo!!.seq
        req.RemoteCtrl.id = deviceInfo!!.id
        req.RemoteCtrl.enabled = deviceInfo!!.status == OutputStatus.on

        view.showWaitingDialog()
        IsapiRepository.setRemoteCtrl(
            deviceSerial,
            deviceInfo!!.id,
            req
        ).asyncRemote(object : AxiomListener<Void?>(view) {
            // Routed through handleError so the waiting dialog is dismissed on failure too.
            override fun onError(error: BaseException?) {
                handleError(error as BaseException?)
            }

            override fun onSuccess(result: Void?) {
                view.dismissWaitingDialog()

                // A rename also marks the activity result OK and updates the name kept by the hub
                // data manager.
                when (actionType) {
                    ACTION_RENAME -> {
                        deviceInfo?.name = newName
                        view.showNameEditable(newName!!, rangeDefined)
                        (context as Activity).setResult(Activity.RESULT_OK)
                        AxiomHubDataManager.getInstance().renameExtDevice(
                            deviceInfo!!.deviceType,
                            deviceInfo!!.id,
                            newName!!
                        )
                    }
                    ACTION_CHANGE_SUBSYS -> {
                        displaySubSystem = selectedSubSystem
                        view.setSubsysId(displaySubSystem)
                    }
                }
            }

            override fun handleError(e: Throwable?) {
                super.handleError(e)
                view.dismissWaitingDialog()
            }
        })
    }

    /**
     * Sends setItemState for this device's id; the callback handles the removal afterwards.
     */
    override fun deleteCard() {
        view.showWaitingDialog()
        IsapiRepository
            .setItemState(deviceSerial, deviceInfo!!.id)
            .asyncRemote(RemoveDeviceCallback(view))
    }

    private inner class CapabilityCallback(view: BaseAxiomView)
        : AxiomListener<RemoteCtrlCapResp?>(view, true) {

        /**
         * Caches the capability for this serial so later screens reuse it.
         */
        override fun onSuccess(result: RemoteCtrlCapResp?) {
            val resp = result as RemoteCtrlCapResp?
            CapabilityCache.getInstance()
                .putRemoteCtrlCap(deviceSerial, resp?.RemoteCtrlCap)
            capInfo = resp?.RemoteCtrlCap
        }

        override fun onComplete() {
            refreshView(true)
        }
    }

    private inner class ListCallback(view: BaseAxiomView)
        : AxiomListener<RemoteCtrlListResp?>(view, true) {

        /**
         * A null list leaves remoteCtrlInfo unchanged. If several entries share the id, the last
         * one wins.
         */
        override fun onSuccess(result: RemoteCtrlListResp?) {
            val resp = result as RemoteCtrlListResp?
            val remoteCtrl = resp?.list ?: return

            for (remoteItem in remoteCtrl) {
                if (remoteItem.RemoteCtrl.id == deviceInfo!!.id) {
                    remoteCtrlInfo = remoteItem.RemoteCtrl
                }
            }
        }

        override fun onComplete() {
            refreshView(true)
        }
    }

    private inner class RemoveDeviceCallback(view: BaseAxiomView) :
        AxiomListener<Void?>(view) {

        /**
         * Drops the device from both the external-device and remote-control stores, then closes
         * the screen with RESULT_OK.
         */
        override fun onSuccess(result: Void?) {
            view.dismissWaitingDialog()
            AxiomHubDataManager.getInstance().removeExtDevice(
                ExtDeviceType.RemoteControl,
                deviceInfo!!.id
            )
            AxiomHubDataManager.getInstance().removeRemoteCtrl(deviceInfo!!.id)
            (context as Activity).setResult(Activity.RESULT_OK)
            (context as Activity).finish()
        }

        override fun onError(error: BaseException?) {
            handleError(error as BaseException?)
        }

        /**
         * Dismisses the dialog after the base error handling.
         */
        override fun handleError(e: Throwable?) {
            super.handleError(e)
            view.dismissWaitingDialog()
        }
    }
}
