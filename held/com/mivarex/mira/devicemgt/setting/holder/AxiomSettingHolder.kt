package com.mivarex.mira.devicemgt.setting.holder

import android.view.View
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.util.StringUtils
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.AdvanceConfigCapResp
import com.videogo.pre.http.bean.isapi.AdvanceConfigInfo
import com.videogo.pre.http.bean.isapi.BatteryStatusResp
import com.videogo.pre.http.bean.isapi.CertificationStandardCapResp
import com.videogo.pre.http.bean.isapi.CommunicationResp
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.pre.http.bean.isapi.DeviceTimeInfo
import com.videogo.pre.http.bean.isapi.HostConfigCapResp
import com.videogo.pre.http.bean.isapi.SecurityCapResp
import com.videogo.pre.http.bean.isapi.SystemManageCapResp
import com.videogo.pre.http.bean.isapi.SystemManageInfo
import com.videogo.pre.http.bean.isapi.UserList
import com.videogo.pre.http.bean.isapi.UserPermissionListResp
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.CapabilityCache
import unnamed.LanguageItem
import unnamed.Logger2

class AxiomSettingHolder {

    private var deviceInfo: DeviceInfo? = null

    private var axiomDataManager: AxiomHubDataManager? = null

    private var manageCap: SystemManageCapResp.ManageCap? = null

    private var systemManage: SystemManageInfo.Manage? = null


    /**
     * Holds the last sounder time read from the device, and 0 until one arrives; only
     * DeviceTimeCallback writes it.
     */
    var alarmDurationSelect: Int? = 0
        private set

    /**
     * Holds the last delay time read from the device, and 0 until one arrives; only
     * DeviceTimeCallback writes it.
     */
    var delayTimeSelect: Int? = 0
        private set

    var advanceConfigCap: AdvanceConfigCapResp? = null
        private set


    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private val tag: String
        get() = this::class.java.simpleName


    /**
     * A nested class that keeps the holder in a field, so the holder stays reachable for as long
     * as the listener is.
     */
    private class SysVolumeCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<Any, BaseException>(null, false) {
        override fun onResult(value: Any?) {
            axiomHolder.refreshVolumeView()
            // The new volume is copied into systemManage only on success and only when
            // systemManage has already been loaded; otherwise it is dropped.
            axiomHolder.systemManage?.apply {
                setSysVolume(axiomHolder.getVolumeProgress())
            }
        }

        override fun onError(t: BaseException?) {
            super.onError(t)
            axiomHolder.run {
                host?.run {
                    // host?.activity!! is read again inside host?.run, so it throws if host or its
                    // activity turns null between the outer check and this call; a missing error
                    // code shows the message for -1.
                    activity.showToast(ErrorHandler.getErrorMessage(host?.activity!!, t?.errorCode ?: -1))
                }
                refreshVolumeView()
                // The device rejected the change, so the stored volume is put back after the view
                // refresh to keep the slider and systemManage consistent.
                restoreSysVolume()
            }
        }

    }

    /**
     * Every loading callback calls refreshSettingItems in onComplete, so the settings list is
     * rebuilt once per finished request, whatever its result.
     */
    private class HostConfigCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<HostConfigCapResp, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                Logger2.error(tag, "获取报警主机配置能力失败")
                super.onError(t)
            }
        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()
        }


        override fun onResult(value: HostConfigCapResp?) {
            // The capability is cached even when it is null, so a later reader of the cache for
            // this serial can get null.
            CapabilityCache.getInstance().putConfigCap(axiomHolder.serial, value?.HostConfigCap)
            value?.HostConfigCap?.run {
                if (isSptCard) {
                    axiomHolder.showCardLayout()
                }
            }
        }


    }

    private class UserPermissionCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<UserPermissionListResp, BaseException>(null, true) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                Logger2.error(tag, "获取用户权限失败")
                super.onError(t)
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }

        override fun onResult(value: UserPermissionListResp?) {
            axiomHolder.setUserPermissionList(value)
            // The permission list is stored in the shared singleton keyed by serial, not in
            // axiomDataManager, so other screens see it for the same device.
            AxiomHubDataManager.getInstance().userPermissions.put(axiomHolder.serial, value)
        }
    }

    /**
     * 获取高级参数配置能力回调
     */
    private class AdvanceConfigCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<AdvanceConfigCapResp, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                Logger2.error(tag, "获取高级参数配置能力失败")
                super.onError(t)
            }
        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()
        }

        override fun onResult(value: AdvanceConfigCapResp?) {
            axiomHolder.advanceConfigCap = value
            CapabilityCache.getInstance().advanceConfigCaps.put(axiomHolder.serial, value)
        }
    }

    /**
     * 获取高级参数配置回调
     */
    private class AdvanceConfigCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<AdvanceConfigInfo, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                Logger2.error(tag, "获取高级参数配置失败")
                super.onError(t)
            }
        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()
        }

        override fun onResult(value: AdvanceConfigInfo?) {
            axiomHolder.setAdvanceConfigInfo(value)
        }
    }

    /**
     * 认证标准回调
     */
    private class CertificationStandardCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<CertificationStandardCapResp, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                // Errors are reported through onLoadFailed only when the user has permission;
                // without it the failure is silent and the item stays hidden.
                if (hasPermission) {
                    /*没有权限不提示错误，不显示*/
                    Logger2.error(tag, "获取认证标准能力失败")
                    onLoadFailed()
                }
                super.onError(t)
            }

        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()
        }

        override fun onResult(value: CertificationStandardCapResp?) {
            axiomHolder.setCertificationStandardCap(value)
            val capCache = CapabilityCache.getInstance()
            capCache.certificationStandardCaps.put(axiomHolder.serial, value)
        }
    }


    /**
     * security能力回调
     */
    private class SecurityCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<SecurityCapResp, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                Logger2.error(tag, "获取安全配置能力失败")
                super.onError(t)
            }

        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }

        override fun onResult(value: SecurityCapResp?) {
            axiomHolder.setSecurityCap(value)
            val capCache = CapabilityCache.getInstance()
            capCache.putSecurityCap(axiomHolder.serial, value)
        }
    }

    /**
     * 通信状态回调
     */
    private class CommunicationStatusCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<CommunicationResp, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                Logger2.error(tag, "获取通信状态失败")
                hideNetworkStatus()
                super.onError(t)
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()

        }

        override fun onResult(value: CommunicationResp?) {
            // CommuniStatus is asserted non-null, so a response without it throws instead of
            // hiding the network status as onError does.
            axiomHolder.showNetworkStatus(value?.CommuniStatus!!)
        }
    }

     private class BatteryStatusCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<BatteryStatusResp, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                hideBattery()
                Logger2.error(tag, "获取电池容量失败")
                super.onError(t)
            }

        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }


         override fun onResult(value: BatteryStatusResp?) {
             // Only the first battery is shown; an empty or missing list leaves the battery view
             // untouched rather than hiding it.
             if (value?.BatteryList != null && value.BatteryList.size > 0) {
                 val quantity = value.BatteryList[0].Battery.percent
                 axiomHolder.showBatteryLevel(quantity)
             }
         }

    }

     private class DeviceInfoCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<DeviceInfo, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                Logger2.error(tag, "获取设备信息失败")
                hideLanguage()
                super.onError(t)
            }

        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()


        }

        override fun onResult(value: DeviceInfo?) {
            axiomHolder.deviceInfo = value
            // deviceInfo is set first so the shared manager stores the same object; nothing is
            // stored when axiomDataManager was never set.
            axiomHolder.axiomDataManager?.putDeviceInfo(axiomHolder.serial, axiomHolder.deviceInfo)

            // A missing language type still builds a LanguageItem from null, so the shown name
            // depends on how LanguageItem treats null.
            axiomHolder.showLanguage(LanguageItem(value?.languageType?.value, false).displayName)
        }
    }

     private class UserListCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<UserList, BaseException>(null, true, 0) {
        override fun onError(t: BaseException?) {
            axiomHolder.run {
                onLoadFailed()
                Logger2.error(tag, "获取用户列表失败")
                super.onError(t)
            }

        }

        override fun onComplete() {
            axiomHolder.refreshSettingItems()

        }

        override fun onResult(value: UserList?) {
            val capCache = axiomHolder.axiomDataManager
            capCache?.apply {
                userLists.put(axiomHolder.serial, value)
            }
        }
    }

    /**
     * 获取设备时间回调
     */
    private class DeviceTimeCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<DeviceTimeInfo, BaseException>(null, true, 0) {
        override fun onResult(value: DeviceTimeInfo?) {
            axiomHolder.run {
                // A null delay time, or a null response, hides the delay row; delayTimeSelect then
                // keeps its previous value, starting from 0.
                if (value?.getDeviceTime()?.getPermeterDelayTime() == null) {
                    getDelayTimeText()?.setVisibility(View.GONE)
                } else {
                    getDelayTimeText()?.text = StringUtils.formatDuration(
                            value.getDeviceTime()?.getPermeterDelayTime()!!)
                    getDelayTimeText()?.setVisibility(View.VISIBLE)
                    delayTimeSelect = value.getDeviceTime()?.getPermeterDelayTime()
                }
                // The sounder time is handled apart from the delay time, so either row can show
                // while the other is hidden.
                if (value?.getDeviceTime()?.getSounderTime() == null) {
                    getAlarmDurationText()?.setVisibility(View.GONE)
                } else {
                    getAlarmDurationText()?.setVisibility(View.VISIBLE)
                    getAlarmDurationText()?.run {
                        text = StringUtils.formatDuration(
                                value.getDeviceTime()?.getSounderTime()!!
                        )
                    }
                    alarmDurationSelect = value.getDeviceTime()?.getSounderTime()
                }
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()

        }

    }

  private class  SystemManageCapCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<SystemManageCapResp, BaseException>(null, true) {
        override fun onResult(value: SystemManageCapResp?) {
            axiomHolder.run {
                val capCache = CapabilityCache.getInstance()
                capCache.manageCaps.put(axiomHolder.serial, value?.manageCap)
                manageCap = value?.manageCap
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }
    }

    /**
     * 系统管理信息回调
     */
    private class SystemManageCallback(private val axiomHolder: AxiomSettingHolder) : AxiomListener<SystemManageInfo, BaseException>(null, true) {
        override fun onResult(value: SystemManageInfo?) {
            axiomHolder.run {
                /*这里设置SystemManage*/
                systemManage = value?.getManage()
            }
        }

        override fun onComplete() {
             axiomHolder.refreshSettingItems()
        }


    }
}
