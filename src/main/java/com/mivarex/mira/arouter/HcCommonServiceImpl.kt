/*
 * Router service in group hikconnect for shared device tasks: door-operation dialogs, entrance
 * alarm navigation, web and verify-code screens, and re-initialising services. init stores a
 * context that refreshAll needs later; the other methods use the caller's context or activity.
 * Door operations create EntraceDoorOperateDialog, and callDoorOperate passes its result back to
 * the caller through DoorOperateCallbackAdapter.
 */
package com.mivarex.mira.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.elvoro.iVMS.entity.LocalDevice
import com.mivarex.mira.devicemgt.add.AddDeiceHomeActivity
import com.mivarex.mira.discovery.CommonWebActivity
import com.mivarex.mira.login.DeviceVerifyCodeActivity
import com.mivarex.mira.pre.entraceguard.EntraceDoorOperateDialog
import com.videogo.arouter.IHcCommonService
import com.videogo.device.DeviceInfoEx

import unnamed.DeviceInfo2
import unnamed.DeviceManager
import unnamed.InitializableService
import unnamed.ServiceRegistry

@Route(path = "/service/common", group = "hikconnect")
class HcCommonServiceImpl : IHcCommonService {

    /**
     * Set only by init; refreshAll throws NullPointerException unless init has stored a non-null
     * context.
     */
    private var context: Context? = null
    override fun init(context: Context?) {
        this.context = context
    }

    override fun refreshDevice(device: DeviceInfo2) {
        // Casts to LocalDevice, so a different DeviceInfo2 subtype throws ClassCastException.
        AddDeiceHomeActivity.setLocalDevice(device as LocalDevice?)
    }

    override fun openDeviceCommon(activity: Activity, device: DeviceInfoEx) {
        val extStatus = device!!.deviceExtStatus

        // operateType is 0 when the extended status is 1, and 1 for any other status.
        var operateType = 1

        if (extStatus.status == 1) {
            operateType = 0
        }
        EntraceDoorOperateDialog(activity as Context, device!!, operateType)
    }

    override fun callDoorOperate(context: Context, serial: String, operateType: Int, callback: IHcCommonService.DoorOperateListener) {
        // The device is looked up by serial in DeviceManager, and the caller's listener is
        // attached after the dialog is constructed.
        val deviceInfoEx: DeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(serial)
        val dialog = EntraceDoorOperateDialog(context as Context, deviceInfoEx, operateType)
        dialog.operateListener = DoorOperateCallbackAdapter(callback!!)
    }

    override fun setCommonEnabled(serial: String, isOpen: Boolean) {
        ARouter.getInstance()
                .build("/device/entrance/entraceAlarmActivity")
                .withString("com.videogo.EXTRA_DEVICE_ID", serial)
                .withBoolean("key_is_default_illegal_events", isOpen)
                .navigation()
    }

    override fun refreshAll() {
        val initializableService = ServiceRegistry.getService(InitializableService::class.java)
        if (initializableService != null) {
            initializableService.initialize(context ?: throw NullPointerException())
        }
    }

    override fun openDeviceCommonBySerial(activity: Activity, serial: String) {
        // Started for result with request code 35, so the caller's onActivityResult sees the
        // outcome under that code.
        activity.startActivityForResult(Intent(activity, DeviceVerifyCodeActivity::class.java)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial), 35)
    }

    override fun openDeviceCommonWithOptions(activity: Activity, url: String, goBack: Boolean?, titleRes: Int?) {
        val intent = Intent(activity, CommonWebActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_URL", url)

        // Each optional extra is added only when its argument is non-null.
        if (goBack != null) {
            intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", goBack)
        }
        if (titleRes != null) {
            intent.putExtra("forceTitleRes", titleRes)
        }
        activity!!.startActivity(intent)
    }
}
