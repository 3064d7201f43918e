/*
 * Drives the settings screen for one alarm-hub output module, either a wireless OutputModule or a
 * WiredOutputModule. loadDevice must run first. It stores the device and, depending on its type,
 * starts asynchronous requests for the module's outputs, output capability, module capability or
 * extension config. The results land in shared fields such as outputs, outputCap, outputModuleCap,
 * extensionModule and extensionCap. Each capability is taken from CapabilityCache when present and
 * written back after a successful fetch. Every request's onComplete calls refreshView, which
 * redraws the screen from whatever has arrived so far. Renaming and deletion send changes to the
 * hub and mirror them into AxiomHubDataManager, and StatusToggleCallback applies a successful
 * on/off switch to an item.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract.BaseAxiomView
import com.mivarex.mira.pre.alarmhost.axiom.view.ModifyNameActivity
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.ConfigOutputModuleInfo
import com.videogo.pre.http.bean.isapi.ExtensionModuleCapResp
import com.videogo.pre.http.bean.isapi.ExtentionConfigResp
import com.videogo.pre.http.bean.isapi.GetOutputResp
import com.videogo.pre.http.bean.isapi.OutputCapInfo
import com.videogo.pre.http.bean.isapi.OutputCapResp
import com.videogo.pre.http.bean.isapi.OutputCondReq
import com.videogo.pre.http.bean.isapi.OutputConfigSearchResp
import com.videogo.pre.http.bean.isapi.OutputInfo
import com.videogo.pre.http.bean.isapi.OutputModuleCapResp
import com.videogo.pre.http.bean.isapi.OutputModuleCapabilityResp
import com.videogo.pre.http.bean.isapi.OutputModuleInfo
import com.videogo.pre.http.bean.isapi.OutputResp
import com.videogo.pre.http.bean.isapi.OutputSearchResp
import com.videogo.pre.http.bean.isapi.ZoneCondReq
import com.videogo.pre.http.bean.isapi.constant.ModuleTypeEnum
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.IsapiRepository
import java.io.Serializable
import java.util.UUID

/**
 * The save and delete callbacks cast context to Activity, so it must be the hosting Activity
 * rather than an application context.
 */
class OutputModuleSettingPresenter(context: Context, view: OutputModuleSettingContract.OutputItemsView) : BasePresenter(view), OutputModuleSettingContract.Presenter {

    internal val view = view
    internal val context = context
    /**
     * Only ever assigned true in this class, so once any load fails, every later refreshView shows
     * the failure toast.
     */
    private var loadFailed = false
    /**
     * Set only by loadDevice; most other methods dereference it with !!, so they need loadDevice
     * to have run first.
     */
    private var device: AxiomExtDeviceInfo? = null
    private var outputModuleCap: OutputModuleCapResp? = null
    private var outputCap: OutputCapInfo? = null
    private var extensionCap: ExtensionModuleCapResp.ExtensionModuleCap? = null
    /**
     * Kept in a field so the asynchronous success callback in saveName can apply the same name
     * locally.
     */
    private var newName: String? = null
    /**
     * The extension-config entry whose address equals the device's address; saveName sends no
     * request while this is null.
     */
    private var extensionModule: ExtentionConfigResp.ExtentionModule? = null
    /**
     * Computed in refreshView and passed back to showNameEditable after a rename, so the name
     * stays editable in the same state.
     */
    private var extensionReady = false
    internal val serial: String?
    private val outputs = ArrayList<OutputInfo>()
    /**
     * Built in refreshView and handed to the view; StatusToggleCallback mutates its elements and
     * passes this same list to the view again.
     */
    internal val items = ArrayList<OutputItemInfo>()
    /**
     * For a wireless module, selects the search endpoints (true) or a full getOutput list filtered
     * on the client (false).
     */
    private val localCache: Boolean
    /**
     * Both values are read once from the singleton at construction, so later changes in
     * AxiomHubDataManager are not seen here.
     */
    init {
        this.serial = AxiomHubDataManager.getInstance().serial
        this.localCache = AxiomHubDataManager.getInstance().localCache
    }
    /**
     * Needs device to be set. extensionCap may still be null, in which case both range extras are
     * null; request code 1001 identifies the returning result.
     */
    override fun openNameEditor() {
        val intent = Intent(context, ModifyNameActivity::class.java)
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_NAME", device!!.name)
        intent.putExtra("com.videogoEXTRA_RANGE_MIN", extensionCap?.name?.min as Serializable?)
        intent.putExtra("com.videogoEXTRA_RANGE_MAX", extensionCap?.name?.max as Serializable?)
        view.startForResult(intent, 1001)
    }
    /**
     * Only a wired module with a loaded extension entry sends a request; in every other case this
     * just records newName.
     */
    override fun saveName(name: String) {
        newName = name
        if (device?.deviceType == ExtDeviceType.WiredOutputModule && extensionModule != null) {
            val item: ExtentionConfigResp.ExtentionListItem = ExtentionConfigResp.ExtentionListItem()
            item.extensionModule = extensionModule
            // item.extensionModule is the same object as extensionModule, so this also renames the
            // presenter's entry before the hub replies.
            item.extensionModule?.name = newName
            view.showWaitingDialog()
            IsapiRepository.setExtensionItem(serial, extensionModule!!.id, item).asyncRemote(object : AxiomListener<Void?>(view as BaseAxiomView) {
                override fun onSuccess(o: Void?) {
                    view.dismissWaitingDialog()
                    (context as Activity).setResult(Activity.RESULT_OK)
                    if (true) {
                        // The local device, the header and the hub cache are renamed only after
                        // the hub has accepted the new name.
                        device?.name = newName
                        view.showNameEditable(newName!!, extensionReady)
                        AxiomHubDataManager.getInstance().renameExtDevice(device!!.deviceType, device!!.id, newName!!)
                    } else {
                        AxiomHubDataManager.getInstance().removeExtDevice(device!!.deviceType, device!!.id)
                        (context as Activity).finish()
                    }
                }
                override fun onError(o: BaseException?) {
                    onFailure(o as BaseException?)
                }

                override fun handleError(e: Throwable?) {
                    onFailure(e as BaseException?)
                }

                // Runs the listener's base error handling, then closes the waiting dialog opened
                // before the request.
                private fun onFailure(e: BaseException?) {
                    super.handleError(e)
                    view.dismissWaitingDialog()
                }
            })

        }
    }

    /**
     * Only a wireless OutputModule can be removed; for a wired module nothing happens.
     */
    override fun deleteCard() {
        if (device?.deviceType == ExtDeviceType.OutputModule) {
            val config: ConfigOutputModuleInfo = ConfigOutputModuleInfo()
            config.OutputModule = OutputModuleInfo()
            config.OutputModule.id = device!!.id
            // Removal is sent as a config update that marks the module as no longer related,
            // addressed by its id.
            config.OutputModule.related = false
            view.showWaitingDialog()
            IsapiRepository.setOutputModuleConfig(serial, device!!.id, config).asyncRemote(object : AxiomListener<Void?>(view as BaseAxiomView) {
                override fun onSuccess(o: Void?) {
                    view.dismissWaitingDialog()
                    // After the hub confirms, the device is dropped from the shared data, and the
                    // screen closes with RESULT_OK.
                    AxiomHubDataManager.getInstance().removeExtDevice(ExtDeviceType.OutputModule, device!!.id)
                    (context as Activity).setResult(Activity.RESULT_OK)
                    (context as Activity).finish()
                }

                override fun onError(o: BaseException?) {
                    onFailure(o as BaseException?)
                }

                override fun handleError(e: Throwable?) {
                    onFailure(e as BaseException?)
                }

                private fun onFailure(e: BaseException?) {
                    super.handleError(e)
                    view.dismissWaitingDialog()
                }
            })
        }
    }

    /**
     * Each asynchronous branch ends in refreshView, so the screen redraws once per finished
     * request.
     */
    override fun loadDevice(deviceInfo: AxiomExtDeviceInfo) {
        this.device = deviceInfo
        if (device?.deviceType == ExtDeviceType.OutputModule) {
            view.showWaitingDialog()
            // With local cache, outputs come from the filtered search, and the hub's output status
            // list is refreshed. Otherwise the whole output list is fetched and filtered here.
            if (localCache) {
                loadOutputs()
                refreshOutputCache()
            } else {
                IsapiRepository.getOutput(serial).asyncRemote(object : AxiomListener<GetOutputResp?>(view as BaseAxiomView, true) {
                    override fun onSuccess(o: GetOutputResp?) {
                        var o: GetOutputResp? = o as GetOutputResp?
                        if (o!!.list != null) {
                            for (output in o.list) {
                                // Reached only from the OutputModule branch, so the else arm
                                // applies. For a module with id 3, an output with a null address,
                                // related true and outputModuleNo 3 is kept; one with
                                // outputModuleNo 2 is dropped.
                                if (device?.deviceType !== ExtDeviceType.OutputModule) {
                                    if (device?.deviceType === ExtDeviceType.WiredOutputModule && output.Output.address != null && output.Output.related && output.Output.address == device!!.address) {
                                        outputs.add(output.Output)
                                    }
                                } else {
                                    if (output.Output.address == null && output.Output.related && (output.Output.outputModuleNo == device!!.id)) {
                                        outputs.add(output.Output)
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(o: BaseException?) {
                        onFailure(o as BaseException?)
                    }

                    override fun handleError(e: Throwable?) {
                        onFailure(e as BaseException?)
                    }

                    private fun onFailure(e: BaseException?) {
                        loadFailed = true
                        super.handleError(e)
                    }

                    override fun onComplete() {
                        refreshView()
                    }
                })
            }
            // The output capability is needed by both module types because refreshView attaches it
            // to every item.
            loadOutputCap()
            // The module capability is fetched only on a cache miss, and a successful fetch fills
            // the cache for later screens.
            outputModuleCap = CapabilityCache.getInstance().getOutputModuleCap(serial)
            if (outputModuleCap == null) {
                IsapiRepository.getOutputModuleCap(serial).asyncRemote(object : AxiomListener<OutputModuleCapabilityResp?>(view as BaseAxiomView, true) {
                    override fun onSuccess(o: OutputModuleCapabilityResp?) {
                        var o: OutputModuleCapabilityResp? = o as OutputModuleCapabilityResp?
                        outputModuleCap = o!!.OutputModuleCap
                        CapabilityCache.getInstance().putOutputModuleCap(serial, o.OutputModuleCap)
                    }

                    override fun onError(o: BaseException?) {
                        onFailure(o as BaseException?)
                    }

                    override fun handleError(e: Throwable?) {
                        onFailure(e as BaseException?)
                    }

                    private fun onFailure(e: BaseException?) {
                        loadFailed = true
                        super.handleError(e)
                    }

                    override fun onComplete() {
                        refreshView()
                    }
                })
            }
        } else if (device?.deviceType == ExtDeviceType.WiredOutputModule) {
            view.showWaitingDialog()
            loadOutputCap()
            loadOutputs()
            refreshOutputCache()
            IsapiRepository.getExtentionConfig(serial).asyncRemote(object : AxiomListener<ExtentionConfigResp?>(view as BaseAxiomView, true) {
                override fun onSuccess(o: ExtentionConfigResp?) {
                    var o: ExtentionConfigResp? = o as ExtentionConfigResp?
                    val list = o?.list
                    if (list != null) {
                        // If several entries share the device's address, the last one wins; if
                        // none match, extensionModule stays null and renaming stays off.
                        for (extensionItem in list) {
                            if (extensionItem.extensionModule?.address == device?.address) {
                                extensionModule = extensionItem.extensionModule
                            }
                        }
                    }
                }

                override fun onError(o: BaseException?) {
                    onFailure(o as BaseException?)
                }

                override fun handleError(e: Throwable?) {
                    onFailure(e as BaseException?)
                }

                private fun onFailure(e: BaseException?) {
                    loadFailed = true
                    super.handleError(e)
                }

                override fun onComplete() {
                    refreshView()
                }
            })
            // The extension capability supplies the name limits for the editor and is part of the
            // extensionReady check.
            extensionCap = CapabilityCache.getInstance().getExtensionModuleCap(serial)
            if (extensionCap == null) {
                IsapiRepository.getExtensionModuleCap(serial).asyncRemote(object : AxiomListener<ExtensionModuleCapResp?>(view as BaseAxiomView, true) {
                    override fun onSuccess(o: ExtensionModuleCapResp?) {
                        var o: ExtensionModuleCapResp? = o as ExtensionModuleCapResp?
                        extensionCap = o!!.ExtensionModuleCap
                        CapabilityCache.getInstance().putExtensionModuleCap(serial, extensionCap)
                    }

                    override fun onError(o: BaseException?) {
                        onFailure(o as BaseException?)
                    }

                    override fun handleError(e: Throwable?) {
                        onFailure(e as BaseException?)
                    }

                    private fun onFailure(e: BaseException?) {
                        loadFailed = true
                        super.handleError(e)
                    }

                    override fun onComplete() {
                        refreshView()
                    }
                })
            }
        }
    }
    /**
     * Searches output configurations that match this module, keeps those that belong to it, and
     * appends them to outputs.
     */
    private fun loadOutputs() {
        val condRequest: OutputCondReq = OutputCondReq()
        condRequest.OutputCond = ZoneCondReq.ZoneCond()
        condRequest.OutputCond.searchResultPosition = 0
        // Only the first page of up to 1000 results is requested, and no further pages are
        // fetched.
        condRequest.OutputCond.maxResults = 1000
        if (device?.deviceType == ExtDeviceType.OutputModule) {
            condRequest.OutputCond.outputModuleNo = device!!.id
            condRequest.OutputCond.moduleType = ModuleTypeEnum.extendWireless.name
        } else {
            // address 0xff is the hub's own wired module
            condRequest.OutputCond.moduleType = if (device?.address == 0xff) ModuleTypeEnum.localWired.name else ModuleTypeEnum.extendWired.name
        }
        // Each search gets a fresh id, a UUID with its dashes removed, which leaves 32 hex
        // characters.
        condRequest.OutputCond.searchID = UUID.randomUUID().toString().replace("-", "")
        IsapiRepository.searchOutputConfig(serial, condRequest).asyncRemote(object : AxiomListener<OutputConfigSearchResp?>(view as BaseAxiomView, true) {
            override fun onSuccess(o: OutputConfigSearchResp?) {
                var o: OutputConfigSearchResp? = o as OutputConfigSearchResp?
                if (o!!.OutputSearch != null && o.OutputSearch.List != null) {
                    for (output in o.OutputSearch.List) {
                        // Wired results are filtered again on the client: each needs a non-null
                        // address, related true, and an address equal to the device's. Wireless
                        // results are all kept, because the request already filtered them by
                        // outputModuleNo.
                        if (device?.deviceType == ExtDeviceType.WiredOutputModule) {
                            if (output.Output.address != null && output.Output.related && output.Output.address == device!!.address) {
                                outputs.add(output.Output)
                            }
                        } else {
                            outputs.add(output.Output)
                        }
                    }
                }
            }

            override fun onError(o: BaseException?) {
                onFailure(o as BaseException?)
            }

            override fun handleError(e: Throwable?) {
                onFailure(e as BaseException?)
            }

            private fun onFailure(e: BaseException?) {
                loadFailed = true
                super.handleError(e)
            }

            override fun onComplete() {
                refreshView()
            }
        })
    }

    /**
     * Uses the same conditions as loadOutputs, but calls searchOutput, whose results fill the
     * hub-wide output list that supplies item status.
     */
    private fun refreshOutputCache() {
        val condRequest: OutputCondReq = OutputCondReq()
        condRequest.OutputCond = ZoneCondReq.ZoneCond()
        condRequest.OutputCond.searchID = UUID.randomUUID().toString().replace("-", "")
        condRequest.OutputCond.maxResults = 1000
        condRequest.OutputCond.searchResultPosition = 0
        if (device?.deviceType == ExtDeviceType.OutputModule) {
            condRequest.OutputCond.outputModuleNo = device!!.id
            condRequest.OutputCond.moduleType = ModuleTypeEnum.extendWireless.name
        } else {
            condRequest.OutputCond.moduleType = if (device?.address == 0xff) ModuleTypeEnum.localWired.name else ModuleTypeEnum.extendWired.name
        }
        IsapiRepository.searchOutput(serial, condRequest).asyncRemote(object : AxiomListener<OutputSearchResp?>(view as BaseAxiomView, true) {
            override fun onSuccess(o: OutputSearchResp?) {
                var o: OutputSearchResp? = o as OutputSearchResp?
                AxiomHubDataManager.getInstance().clearOutputList()
                if (o!!.OutputSearch != null && o.OutputSearch.OutputList != null) {
                    for (output in o.OutputSearch.OutputList) {
                        AxiomHubDataManager.getInstance().addOutput(output.Output)
                    }
                }
            }

            override fun onError(o: BaseException?) {
                onFailure(o as BaseException?)
            }

            override fun handleError(e: Throwable?) {
                onFailure(e as BaseException?)
            }

            private fun onFailure(e: BaseException?) {
                loadFailed = true
                super.handleError(e)
            }

            override fun onComplete() {
                refreshView()
            }
        })
    }

    /**
     * On a cache hit it returns at once without calling refreshView; the screen then redraws when
     * the other requests complete.
     */
    private fun loadOutputCap() {
        outputCap = CapabilityCache.getInstance().getOutputCap(serial)
        if (outputCap != null) {
            return
        }
        IsapiRepository.getOutputCap(serial).asyncRemote(object : AxiomListener<OutputCapResp?>(view as BaseAxiomView, true) {
            override fun onSuccess(o: OutputCapResp?) {
                var o: OutputCapResp? = o as OutputCapResp?
                outputCap = o?.OutputCap
                CapabilityCache.getInstance().putOutputCap(serial, o?.OutputCap)
            }

            override fun onError(o: BaseException?) {
                onFailure(o as BaseException?)
            }

            override fun handleError(e: Throwable?) {
                onFailure(e as BaseException?)
            }

            private fun onFailure(e: BaseException?) {
                loadFailed = true
                super.handleError(e)
            }

            override fun onComplete() {
                refreshView()
            }
        })
    }

    /**
     * Runs after each request completes, so during one load it can run several times with partial
     * data.
     */
    private fun refreshView() {
        view.dismissWaitingDialog()
        if (loadFailed) {
            view.showToast(R.string.get_output_fail)
        }
        // An empty name falls back to a label: a wired module at address 0xff gets
        // local_output_module, and any other module gets its device type's name.
        var name: String?
        if (TextUtils.isEmpty(device?.name)) {
            if (device!!.deviceType == ExtDeviceType.WiredOutputModule && device?.address == 0xff) {
                name = context.getString(R.string.local_output_module)
            } else {
                name = context.getString(device!!.deviceType.getName())
            }
        } else {
            name = device?.name
        }
        // Renaming is offered only for a wired module whose name capability and extension entry
        // have both arrived.
        extensionReady = (device?.deviceType == ExtDeviceType.WiredOutputModule
                && extensionCap?.name != null
                && extensionModule != null)
        view.showNameEditable(name!!, extensionReady)
        view.showDeviceInfo(device!!)
        view.showSequence(device?.seq)
        view.showTitleAndIndex(device!!.linkType, device!!.signal)
        // Each output item carries the shared capability and, when the hub cache has an entry for
        // its id, that entry's status; otherwise status stays unset.
        for (output in outputs) {
            val item: OutputItemInfo = OutputItemInfo()
            item.info = output
            item.capInfo = outputCap
            val outputResp: OutputResp? = AxiomHubDataManager.getInstance().getOutput(output.id)
            if (outputResp != null) {
                item.status = outputResp.status
            }
            items.add(item)
        }
        view.setOutputItems(items)
        // Only the wireless module screen asks the view to lay itself out again.
        if (device?.deviceType == ExtDeviceType.OutputModule) {
            view.refreshLayout()
        }
    }

    /**
     * Listener for one item's status switch; on success it updates that item, the hub cache and
     * the list on screen.
     */
    class StatusToggleCallback(presenter: OutputModuleSettingPresenter, info: OutputItemInfo, view: BaseAxiomView) : AxiomListener<Void?>(view) {
        private val presenter = presenter
        private val info = info
        override fun onSuccess(o: Void?) {
            presenter.view.dismissWaitingDialog()
            // Off becomes on, and any other value, including an unset status, becomes off.
            if (info.status === OutputStatus.off) {
                info.status = OutputStatus.on
            } else {
                info.status = OutputStatus.off
            }
            val outputResp = AxiomHubDataManager.getInstance().getOutput(info.info.id)
            // Keeps the shared output cache in step, so later refreshes read the new status.
            outputResp?.status = info.status
            // Hands the same items list to the view again so the changed status is shown.
            presenter.view.setOutputItems(presenter.items)
        }

        override fun onError(o: BaseException?) {
            onFailure(o as BaseException?)
        }

        override fun handleError(e: Throwable?) {
            onFailure(e as BaseException?)
        }

        /**
         * Runs the base error handling, then closes the waiting dialog; the item's status is left
         * as it was.
         */
        private fun onFailure(e: BaseException?) {
            super.handleError(e)
            presenter.view.dismissWaitingDialog()
        }
    }

}
