/*
 * Presenter for an extension module's settings. loadDevice always fetches the hub's extension
 * configuration and fetches the module capability only when CapabilityCache has none; when each
 * request completes, the view is redrawn from whatever has arrived so far. The config entry whose
 * address matches the device becomes moduleConfig. Renaming and deleting both edit that entry in
 * place and send it back through setExtensionItem, and deleting means clearing its related flag. A
 * name range in the capability makes the name editable and sets the bounds passed to the editor.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.mivarex.mira.pre.alarmhost.axiom.view.ModifyNameActivity
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ExtensionModuleCapResp
import com.videogo.pre.http.bean.isapi.ExtentionConfigResp
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

import java.io.Serializable

import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository

class ExtensionPresenter internal constructor(private val context: Context, private val view: ExtDeviceSettingContract.View2) : BasePresenter(view), ExtDeviceSettingContract.Presenter {
    private var moduleCap: ExtensionModuleCapResp.ExtensionModuleCap? = null
    private var moduleConfig: ExtentionConfigResp.ExtentionModule? = null
    private var deviceInfo: AxiomExtDeviceInfo? = null
    /**
     * Set by refreshView and reused after a successful rename, so the name row keeps the same
     * editability.
     */
    private var hasRange = false
    /**
     * Holds the edited name from saveName until the success callback applies it.
     */
    private var newName: String? = null

    private val serialNumber = AxiomHubDataManager.getInstance().serialNumber

    override fun openNameEditor() {
        val editNameIntent = Intent(context, ModifyNameActivity::class.java)
        editNameIntent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", deviceInfo!!.name)
        // If the capability is not loaded or has no name range, these extras are null.
        editNameIntent.putExtra("com.videogoEXTRA_RANGE_MIN", moduleCap?.name?.min as Serializable?)
        editNameIntent.putExtra("com.videogoEXTRA_RANGE_MAX", moduleCap?.name?.max as Serializable?)
        view.startForResult(editNameIntent, 1001)
    }

    override fun saveName(name: String) {
        newName = name
        saveModule(true)
    }

    override fun deleteCard() {
        saveModule(false)
    }

    override fun loadDevice(deviceInfo: AxiomExtDeviceInfo) {
        this.deviceInfo = deviceInfo
        view.showWaitingDialog()
        view.showWaitingDialog()
        // The two requests finish independently, and each listener calls refreshView, so the
        // screen can be drawn once before the capability arrives and again after it.
        IsapiRepository.getExtentionConfig(serialNumber).asyncRemote(ConfigLoadListener(this, view))
        moduleCap = CapabilityCache.getInstance().getExtensionModuleCap(serialNumber)
        if (moduleCap == null) {
            IsapiRepository.getExtensionModuleCap(serialNumber).asyncRemote(ModuleCapLoadListener(this, view))
        }
    }

    private fun saveModule(isSave: Boolean) {
        // Until the config has loaded, or when no entry matched the device address, rename and
        // delete do nothing.
        if (moduleConfig == null) {
            return
        }
        val item = ExtentionConfigResp.ExtentionListItem()
        // The loaded config object itself is edited; its previous values are restored if the
        // request fails.
        val oldName = moduleConfig!!.name
        val oldRelated = moduleConfig!!.related
        item.extensionModule = moduleConfig
        if (isSave) {
            item.extensionModule?.name = newName
        } else {
            item.extensionModule?.related = false
        }

        view.showWaitingDialog()
        IsapiRepository.setExtensionItem(serialNumber, moduleConfig!!.id, item).asyncRemote(object : AxiomListener<Void?>(view) {
            override fun onError(e: BaseException?) {
                handleException(e as BaseException)
            }

            override fun handleError(e: Throwable?) {
                handleException(e as BaseException)
            }

            // Both failure paths come here, so the in-place edit is undone before the error is
            // shown and the waiting dialog is closed.
            private fun handleException(e: BaseException) {
                moduleConfig?.name = oldName
                moduleConfig?.related = oldRelated
                super.handleError(e)
                view.dismissWaitingDialog()
            }

            override fun onSuccess(result: Void?) {
                view.dismissWaitingDialog()
                (context as Activity).setResult(Activity.RESULT_OK)
                if (isSave) {
                    deviceInfo?.name = newName
                    // The view and the hub cache change only after the device accepts the edit.
                    view.showNameEditable(newName!!, hasRange)
                    AxiomHubDataManager.getInstance().renameExtDevice(deviceInfo!!.deviceType, deviceInfo!!.id, newName)
                } else {
                    view.showToast(R.string.delete_success)
                    // After a delete the screen has nothing left to show, so the hosting activity
                    // is closed.
                    AxiomHubDataManager.getInstance().removeExtDevice(ExtDeviceType.WirelessReceiver, deviceInfo!!.id)
                    (context as Activity).finish()
                }
            }
        })
    }

    private class ConfigLoadListener internal constructor(private val presenter: ExtensionPresenter, view: BaseAxiomContract.BaseAxiomView) : AxiomListener<ExtentionConfigResp?>(view, true) {
        override fun onSuccess(result: ExtentionConfigResp?) {
            val configResp = result as ExtentionConfigResp?
            if (configResp != null && configResp.list != null) {
                // There is no break, so if several entries share the address, the last one wins;
                // if none matches, moduleConfig keeps its earlier value.
                for (item in configResp.list) {
                    if (item.extensionModule?.address == presenter.deviceInfo?.address) {
                        presenter.moduleConfig = item.extensionModule
                    }
                }
            }
        }

        override fun onComplete() {
            refreshView(presenter)
        }
    }

    private class ModuleCapLoadListener internal constructor(private val presenter: ExtensionPresenter, view: BaseAxiomContract.BaseAxiomView) : AxiomListener<ExtensionModuleCapResp?>(view, true) {

        override fun onSuccess(result: ExtensionModuleCapResp?) {
            val moduleCapResp = result as ExtensionModuleCapResp?
            presenter.moduleCap = moduleCapResp!!.ExtensionModuleCap
            CapabilityCache.getInstance().putExtensionModuleCap(presenter.serialNumber, presenter.moduleCap)
        }

        override fun onComplete() {
            refreshView(presenter)
        }
    }

    companion object {

        private fun refreshView(presenter: ExtensionPresenter) {
            presenter.view.dismissWaitingDialog()
            val deviceInfo = presenter.deviceInfo
            // An empty stored name falls back to the device type's string resource; for example, a
            // name of "" shows that type's label instead.
            val name = if (TextUtils.isEmpty(deviceInfo?.name)) presenter.context.getString(deviceInfo!!.deviceType.getName()) else deviceInfo?.name
            // Editing is allowed only when the capability carries a name entry; before the
            // capability loads, this is false.
            presenter.hasRange = presenter.moduleCap?.name != null
            presenter.view.showNameEditable(name!!, presenter.hasRange)
            presenter.view.showDeviceInfo(deviceInfo!!)
            presenter.view.showTitleAndIndex(deviceInfo.linkType, deviceInfo.signal)
        }
    }
}
