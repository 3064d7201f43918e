/*
 * Loads and shows the external devices attached to the current alarm hub, such as remote controls,
 * output modules, repeaters, sirens, card readers, keypads and extensions. refresh first shows the
 * list cached in AxiomHubDataManager, then loadDevices merges only the status requests the hub's
 * capability flags allow into one stream. A shared subscriber sorts each response by its runtime
 * type into its own per-type list. When the merged stream completes, publishDevices rebuilds
 * deviceList from those lists, writes it back to the manager and hands it to the view. Tapping an
 * item opens its settings screen.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.mivarex.mira.pre.alarmhost.axiom.setting.ExtDeviceSettingActivity
import com.videogo.eventbus.RefreshCompleteEvent
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import com.videogo.pre.http.bean.isapi.CardReaderStatusResp
import com.videogo.pre.http.bean.isapi.ExDevStatusResp
import com.videogo.pre.http.bean.isapi.ExtensionStatusResp
import com.videogo.pre.http.bean.isapi.KeypadStatusResp
import com.videogo.pre.http.bean.isapi.OutputModStatusResp
import com.videogo.pre.http.bean.isapi.RemoteCtrlListResp
import com.videogo.pre.http.bean.isapi.RepeaterStatusResp
import com.videogo.pre.http.bean.isapi.SirenStatusResp
import com.videogo.pre.http.bean.isapi.constant.ExtDeviceLinkType
import com.videogo.pre.http.bean.isapi.constant.OutputStatus
import com.videogo.pre.model.device.alarmhost.ExtDeviceType
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

import unnamed.AxiomHubDataManager
import unnamed.IsapiRepository
import unnamed.Logger2
import rx.Observable
import unnamed.OnItemActionListener

/**
 * The context must be an Activity, because onItemRemoved casts it to start the settings screen for
 * a result.
 */
class DevicePresenter(private val context: Context, val view: DeviceContract.DeviceView) :
    BaseAxiomPresenter(view), OnItemActionListener, DeviceContract.Presenter {

    /**
     * Read once at construction, so every request made by this presenter targets this hub id.
     */
    private val hubId = AxiomHubDataManager.getInstance().hubId

    /**
     * Set by each refresh call; when true, the end of loading, whether it succeeds or fails, posts
     * a RefreshCompleteEvent so a pull-to-refresh indicator can stop.
     */
    private var refreshing = false

    private var needsReload = false

    /**
     * Holds what the view currently shows, so item positions from the view index into this list.
     */
    private val deviceList = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 无线遥控器
     */
    private val remoteControls = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 外接报警输出设备
     */
    private val exDevOutputs = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 有线输出模块
     */
    private val outputModules = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 无线中继器
     */
    private val repeaters = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 警号
     */
    private val sirens = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 监控设备，是否在线
     */
    private val extensions = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 读卡器
     */
    private val cardReaders = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 键盘
     */
    private val keypads = ArrayList<AxiomExtDeviceInfo>()

    /**
     * 是否支持外接输出设备
     */
    private val extDeviceSupported = AxiomHubDataManager.getInstance().extDeviceSupported

    /**
     * 是否是SCPPHA系列主机
     */
    private val isScpPha = TextUtils.equals(AxiomHubDataManager.getInstance().hubModel, "SCPPHA")

    /**
     * 是否支持键盘
     */
    private val keypadSupported = AxiomHubDataManager.getInstance().keypadSupported


    /**
     * Shows the cached list at once, then replaces it when loadDevices completes; if loading
     * fails, the cached list stays on screen.
     */
    fun refresh(refreshing: Boolean) {
        this.refreshing = refreshing
        needsReload = false

        deviceList.clear()
        deviceList.addAll(AxiomHubDataManager.getInstance().extDeviceList)
        view.showDeviceList(deviceList)
        loadDevices()
    }

    /**
     * Despite the name, this opens ExtDeviceSettingActivity for the device at this position rather
     * than removing it. Position must be valid for deviceList as last shown.
     */
    override fun onItemRemoved(position: Int) {
        val device = deviceList[position]
        // 进入设置
        val intent = Intent(context, ExtDeviceSettingActivity::class.java)
        intent.putExtra("com.videogoEXTRA_WIRELESS_DEVICE_INFO", device as Serializable)
        (context as Activity).startActivityForResult(intent, REQUEST_CODE_EXT_DEVICE_CHANGED)
    }

    /**
     * 加载外围设备列表
     */
    private fun loadDevices() {

        // 1.报警输出状态
        val getAlarmOutputs = IsapiRepository.getExDevStatus(hubId).rxGet()
        // 2.遥控器列表
        val getOnlineRemoteControls = IsapiRepository.getRemoteCtrlList(hubId).rxGet()
        // 3.有线输出模块是否在线
        val getOutputModStatus = IsapiRepository.getOutputModStatus(hubId).rxGet()
        // 4.Repeater 是否在线
        val getRepeaters = IsapiRepository.getRepeaterStatus(hubId).rxGet()
        // 5.siren 是否在线
        val getSirens = IsapiRepository.getSirenStatus(hubId).rxGet()
        // 6:CardReader 读卡器在线状态
        val getCardReaders = IsapiRepository.getCardReaderStatus(hubId).rxGet()
        // 7.Keypad 单独检查所有keypad连接状态
        val getKeys = IsapiRepository.getKeypadStatus(hubId).rxGet()
        // 8.Extension 是否在线
        val getExtensions = IsapiRepository.getExtensionStatus(hubId).rxGet()

        // One subscriber serves every merged request. onNext branches on the response's runtime
        // type, and each branch clears its own list first, so a response replaces that list
        // instead of adding to it.
        val httpSubscriber = object : AxiomSubscriber<BaseResponseStatusResp?>(view) {
            // With Observable.merge, the first failing request ends the whole stream, so
            // publishDevices is not called and per-type lists that were already filled are not
            // shown.
            override fun onError(e: Throwable?) {
                super.onError(e)
                if (refreshing) {
                    EventBus.getDefault().post(RefreshCompleteEvent())
                }
                view.showRefreshButton()
            }

            // Called once, after every merged request has completed.
            override fun onCompleted() {
                publishDevices()
            }

            override fun onNext(resp: BaseResponseStatusResp?) {

                resp as BaseResponseStatusResp?

                when (resp) {
                    is ExDevStatusResp -> {
                        // The combined ExDevStatus response is only requested when external
                        // devices are not supported, and exDevOutputs is only published in that
                        // same case.
                        exDevOutputs.clear()
                        // 内置报警输出状态
                        val status = (resp as ExDevStatusResp).ExDevStatus

                        // Each nested list is null-checked and entries whose status is notRelated
                        // are skipped, so only devices linked to the hub are kept.
                        if (status.OutputModList != null && status.OutputModList.size > 0) {
                            for (module in status.OutputModList) {
                                if (module.OutputMod.status == OutputStatus.notRelated)
                                    continue
                                exDevOutputs.add(AxiomExtDeviceInfo.copyFromOutput(module.OutputMod, ExtDeviceType.OutputModule))
                            }
                        }
                        if (status.RepeaterList != null && status.RepeaterList.size > 0) {
                            for (repeater in status.RepeaterList) {
                                if (repeater.Repeater.status == OutputStatus.notRelated)
                                    continue
                                exDevOutputs.add(AxiomExtDeviceInfo.copyFromOutput(repeater.Repeater, ExtDeviceType.Repeaters))
                            }
                        }
                        if (status.SirenList != null && status.SirenList.size > 0) {
                            for (siren in status.SirenList) {
                                if (siren.Siren.status == OutputStatus.notRelated) continue
                                val sirenInfo = AxiomExtDeviceInfo.copyFromOutput(siren.Siren, ExtDeviceType.RadioAlarm)
                                // A siren whose sirenAttrib equals the name of
                                // ExtDeviceLinkType.wired is typed WiredSiren; any other value,
                                // null included, stays RadioAlarm.
                                if (TextUtils.equals(siren.Siren.sirenAttrib, ExtDeviceLinkType.wired.name)) {
                                    // 有线报警
                                    sirenInfo.deviceType = ExtDeviceType.WiredSiren
                                }
                                exDevOutputs.add(sirenInfo)
                            }
                        }
                        if (status.ExtensionList != null && status.ExtensionList.size > 0) {
                            // Extensions go through copyFromExtentions as a whole list, with no
                            // notRelated filter in this method.
                            exDevOutputs.addAll(AxiomExtDeviceInfo.copyFromExtentions(status.ExtensionList))
                        }

                        // The hub's output list is cleared before refilling, so outputs that
                        // vanished from this response do not linger; these outputs go only to the
                        // manager, not to deviceList.
                        AxiomHubDataManager.getInstance().clearOutputList()
                        if (status.OutputList != null && status.OutputList.size > 0) {
                            for (output in status.OutputList) {
                                AxiomHubDataManager.getInstance().addOutput(output.Output)
                            }
                        }

                        if (!status.CardReaderList.isNullOrEmpty()) {
                            for (cardReader in status.CardReaderList) {
                                if (cardReader.CardReader.status == OutputStatus.notRelated) {
                                    continue
                                }
                                exDevOutputs.add(AxiomExtDeviceInfo.copyFromOutput(cardReader.CardReader, ExtDeviceType.CardReader))
                            }
                        }

                        if (!status.KeypadList.isNullOrEmpty()) {
                            for (keypad in status.KeypadList) {
                                if (keypad.Keypad.status == OutputStatus.notRelated) {
                                    continue
                                }
                                // Same wired test as sirens: an exact match with the wired name
                                // gives WiredKeyPad, anything else KeyPad.
                                val deviceType = if (TextUtils.equals(keypad.Keypad.keypadAttrib, ExtDeviceLinkType.wired.name)) {
                                    ExtDeviceType.WiredKeyPad
                                } else {
                                    ExtDeviceType.KeyPad
                                }
                                exDevOutputs.add(AxiomExtDeviceInfo.copyFromOutput(keypad.Keypad, deviceType))
                            }
                        }
                    }
                    is RemoteCtrlListResp -> {
                        // Remote controls are kept both as display items here and as raw entries
                        // in the hub manager, and both are cleared together so the two stay in
                        // step.
                        remoteControls.clear()
                        AxiomHubDataManager.getInstance().clearRemoteCtrlList()
                        if (resp.list != null && resp.list.size > 0) {
                            for (remoteCtrl in resp.list) {
                                AxiomHubDataManager.getInstance().addRemoteCtrl(remoteCtrl.RemoteCtrl)
                                remoteControls.add(AxiomExtDeviceInfo.copyFromRemoteControl(remoteCtrl.RemoteCtrl))
                            }
                        }
                    }
                    is OutputModStatusResp -> {
                        outputModules.clear()
                        if (resp.OutputModList != null) {
                            for (outputMod in resp.OutputModList) {
                                // Uses safe calls here, so an entry with a null OutputMod is not
                                // skipped and is passed on to copyFromOutput.
                                if (outputMod.OutputMod?.status == OutputStatus.notRelated) {
                                    continue
                                }
                                outputModules.add(AxiomExtDeviceInfo.copyFromOutput(outputMod.OutputMod, ExtDeviceType.OutputModule))
                            }
                        }
                    }
                    is RepeaterStatusResp -> {
                        repeaters.clear()
                        if (resp.RepeaterList != null) {
                            for (repeater in resp.RepeaterList) {
                                if (repeater.Repeater.status == OutputStatus.notRelated) {
                                    continue
                                }
                                repeaters.add(AxiomExtDeviceInfo.copyFromOutput(repeater.Repeater, ExtDeviceType.Repeaters))
                            }
                        }
                    }
                    is SirenStatusResp -> {
                        sirens.clear()
                        if (resp.SirenList != null) {
                            for (siren in resp.SirenList) {
                                if (siren.Siren.status == OutputStatus.notRelated) {
                                    continue
                                }
                                val deviceType = if (TextUtils.equals(siren.Siren.sirenAttrib, ExtDeviceLinkType.wired.name)) {
                                    ExtDeviceType.WiredSiren
                                } else {
                                    ExtDeviceType.RadioAlarm
                                }
                                sirens.add(AxiomExtDeviceInfo.copyFromOutput(siren.Siren, deviceType))
                            }
                        }
                    }
                    is CardReaderStatusResp -> {
                        cardReaders.clear()
                        if (!resp.CardReaderList.isNullOrEmpty()) {
                            resp.CardReaderList?.forEach {
                                if (it.CardReader?.status == OutputStatus.notRelated) {
                                    return@forEach
                                }
                                cardReaders.add(AxiomExtDeviceInfo.copyFromOutput(it.CardReader, ExtDeviceType.CardReader))
                                // Logs the running count after each card reader is added, so with
                                // three linked readers it logs 1, 2 and 3.
                                Logger2.log("Device", "卡片" + cardReaders.size)
                            }
                        }
                    }
                    is KeypadStatusResp -> {
                        keypads.clear()
                        if (resp.KeypadList != null) { // 加载键盘数据
                            for (keypad in resp.KeypadList) {
                                if (keypad.Keypad?.status == OutputStatus.notRelated) {
                                    continue
                                }
                                val deviceType = if (TextUtils.equals(keypad.Keypad?.keypadAttrib, ExtDeviceLinkType.wired.name)) {
                                    // 有线键盘
                                    ExtDeviceType.WiredKeyPad
                                } else {
                                    ExtDeviceType.KeyPad
                                }
                                keypads.add(AxiomExtDeviceInfo.copyFromOutput(keypad.Keypad, deviceType))
                            }
                        }
                    }
                    is ExtensionStatusResp -> {
                        extensions.clear()
                        if (!resp.ExtensionList.isNullOrEmpty()) {
                            extensions.addAll(AxiomExtDeviceInfo.copyFromExtentions(resp.ExtensionList))
                        }
                    }
                }
            }
        }

        // Chooses requests by capability. With external devices but no keypad: remotes, output
        // modules, repeaters and sirens. With both: the same four plus keypads, plus extensions on
        // SCPPHA hubs or card readers on other hubs. Without external devices: the combined alarm
        // output status and remotes.
        if (extDeviceSupported && !keypadSupported) { // 支持外界输出，但是不支持键盘
            val builder = Observable.merge(getOnlineRemoteControls, getOutputModStatus, getRepeaters, getSirens)
            executeRequest(builder, httpSubscriber)
        } else if (extDeviceSupported && keypadSupported) { // 即支持外界输出，又支持键盘
            if (isScpPha) {
                // SCPPHA系列查询Extension，不查询读卡器
                val builder = Observable.merge(getOnlineRemoteControls, getOutputModStatus, getRepeaters, getSirens, getExtensions, getKeys)
                executeRequest(builder, httpSubscriber)
            } else {
                val builder = Observable.merge(getOnlineRemoteControls, getOutputModStatus, getRepeaters, getSirens, getCardReaders, getKeys)
                executeRequest(builder, httpSubscriber)
            }
        } else { // 不支持外界输出
            // This branch is the only one that fetches ExDevStatus, which carries output modules,
            // repeaters, sirens, card readers and keypads in one response.
            val builder = Observable.merge(getAlarmOutputs, getOnlineRemoteControls)
            executeRequest(builder, httpSubscriber)
        }
    }

    /**
     * Builds the list from the per-type lists. Any list whose request was not merged stays empty
     * and adds nothing.
     */
    private fun publishDevices() {
        if (refreshing) {
            EventBus.getDefault().post(RefreshCompleteEvent())
        }
        deviceList.clear()
        // Remote controls always come first. For example, with 2 remotes, 1 siren and 3 keypads
        // the list has 6 items, remotes at positions 0 and 1, the siren at 2, and the keypads at 3
        // to 5.
        deviceList.addAll(remoteControls)
        if (extDeviceSupported) {
            deviceList.addAll(outputModules)
            deviceList.addAll(repeaters)
            deviceList.addAll(sirens)
            deviceList.addAll(extensions)
            deviceList.addAll(cardReaders)
            deviceList.addAll(keypads)
        } else {
            deviceList.addAll(exDevOutputs)
        }
        // Stores the result in the manager, which is where refresh reads its cached list from, so
        // the next refresh can show it before any response arrives.
        AxiomHubDataManager.getInstance().setExtDeviceList(deviceList)
        view.showDeviceList(deviceList)
    }

    /**
     * Selecting an item does nothing; opening the settings screen is handled in onItemRemoved.
     */
    override fun onItemSelected(position: Int) {
    }

    companion object {
        private const val REQUEST_REFRESH_DEVICES = 2
        /**
         * Request code that onItemRemoved passes to startActivityForResult when it opens the
         * device settings screen.
         */
        private const val REQUEST_CODE_EXT_DEVICE_CHANGED = 1021
    }
}
