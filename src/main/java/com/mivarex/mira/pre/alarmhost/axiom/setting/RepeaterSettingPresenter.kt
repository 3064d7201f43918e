/*
 * Drives the repeater settings screen. loadDevice stores the device and reuses a cached repeater
 * capability or fetches one, and refreshView pushes the name, sequence, link type and signal to
 * the view. Renaming and deleting both go through configRelation, which sends a repeater config
 * with related set to true (with seq and the new name) or false. On success it updates the hub
 * data manager and the screen. loadDevice must run before any other public method, since each of
 * them reaches deviceInfo through !!.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.ModifyNameActivity
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ConfigRepeaterInfo
import com.videogo.pre.http.bean.isapi.RepeaterCapResp
import com.videogo.pre.http.bean.isapi.RepeaterInfo
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

class RepeaterSettingPresenter(val context: Context, val view: ExtDeviceSettingContract.View2) : BasePresenter(view), ExtDeviceSettingContract.Presenter {
    /**
     * Holds the name length limits for the editor. It stays null until it is found in the cache or
     * set by CapabilityCallback, and a null value or missing name entry makes hasRange false.
     */
    internal var repeaterCap: RepeaterCapResp? = null
    private var deviceInfo: AxiomExtDeviceInfo? = null
    internal val hubId = AxiomHubDataManager.getInstance().hubId
    /**
     * True while the capability request is in flight. While it is set, loadDevice skips its own
     * refreshView and leaves it to CapabilityCallback.onComplete.
     */
    internal var capLoading = false
    private var newName: String? = null
    /**
     * Stored by refreshView so that the showNameEditable call after a save reuses the same flag.
     */
    private var hasRange = false

    override fun openNameEditor() {
        val intent = Intent(context, ModifyNameActivity::class.java)
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceInfo!!.name)
        intent.putExtra("com.videogoEXTRA_RANGE_MIN", repeaterCap?.name?.min)
        intent.putExtra("com.videogoEXTRA_RANGE_MAX", repeaterCap?.name?.max)
        // 1001 is the request code under which the editor's result comes back to the view.
        view.startForResult(intent, 1001)
    }

    override fun saveName(name: String) {
        // Kept in a field because the success callback in configRelation reads it later to update
        // the stored name and the view.
        newName = name
        configRelation(true)
    }

    override fun deleteCard() {
        configRelation(false)
    }

    override fun loadDevice(info: AxiomExtDeviceInfo) {
        deviceInfo = info
        // The cache is keyed by hub id, so repeaters on the same hub share one capability fetch.
        repeaterCap = CapabilityCache.getInstance().getRepeaterCap(hubId)
        if (repeaterCap == null) {
            capLoading = true
            view.showWaitingDialog()
            IsapiRepository.getRepeaterCapability(hubId)
                .asyncRemote(CapabilityCallback(this, view))
        }
        // On a cache hit capLoading stays false and the view refreshes at once. On a miss it is
        // true, so the refresh waits for the callback.
        if (!capLoading) {
            refreshView()
        }
    }

    internal fun refreshView() {
        view.showDeviceInfo(deviceInfo!!)
        // A null or empty device name falls back to the generic repeaters string.
        val name = if (TextUtils.isEmpty(deviceInfo?.name)) {
            context.getString(R.string.repeaters)
        } else {
            deviceInfo?.name!!
        }
        hasRange = repeaterCap?.name != null
        view.showNameEditable(name, hasRange)
        view.showSequence(deviceInfo?.seq)
        view.showTitleAndIndex(deviceInfo!!.linkType, deviceInfo!!.signal)
        view.refreshLayout()
    }

    private fun configRelation(related: Boolean) {
        val request = ConfigRepeaterInfo()
        request.Repeater = RepeaterInfo()
        request.Repeater!!.id = deviceInfo!!.id
        // For a delete (related false) the request carries only the id and the flag. For a rename
        // it also carries seq and newName.
        if (related) {
            request.Repeater!!.related = true
            request.Repeater!!.seq = deviceInfo!!.seq
            request.Repeater!!.name = newName
        } else {
            request.Repeater!!.related = false
        }
        view.showWaitingDialog()
        IsapiRepository.setRepeaterConfig(hubId, deviceInfo!!.id, request)
            .asyncRemote(object : AxiomListener<Void?>(view) {
                override fun onSuccess(result: Void?) {
                    view.dismissWaitingDialog()
                    (context as Activity).setResult(Activity.RESULT_OK)
                    if (related) {
                        // Updates the in-memory device, the view and the hub data manager, so the
                        // new name shows without reloading.
                        deviceInfo?.name = newName
                        view.showNameEditable(newName!!, hasRange)
                        AxiomHubDataManager.getInstance()
                            .renameExtDevice(deviceInfo!!.deviceType, deviceInfo!!.id, newName!!)
                    } else {
                        // A delete removes the device under the Repeaters type, shows a toast,
                        // then closes the screen.
                        AxiomHubDataManager.getInstance()
                            .removeExtDevice(ExtDeviceType.Repeaters, deviceInfo!!.id)
                        view.showToast(R.string.delete_success)
                        (context as Activity).finish()
                    }
                }

                // Both failure paths cast the error to BaseException and go to onFailure, which
                // lets the base listener handle it before hiding the dialog.
                override fun handleError(e: Throwable?) {
                    onFailure(e as BaseException)
                }

                override fun onError(error: BaseException?) {
                    onFailure(error as BaseException)
                }

                private fun onFailure(e: BaseException) {
                    super.handleError(e)
                    view.dismissWaitingDialog()
                }
            })
    }
}
