/*
 * Handles the device transfer setting row: a click asks DeviceRepository whether the device is
 * shared, and the reply decides whether a confirmation dialog comes before routing to the transfer
 * verify-code screen. ShareStatusObserver takes the reply, and the outcomes that lead on arrive
 * through onError as VideoGoNetSDKException codes, while a normal onNext emission is shown as a
 * failure. The dialog's positive button and the direct path both end in the companion's
 * openTransferVerify. The showLoading call in onClick is matched by hideLoading in onNext and
 * onError.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.DeviceRepository
import unnamed.Logger2
import unnamed.SettingHolderBinding
import rx.Subscriber
/**
 * 设备转让
 */
@SettingHolderBinding(type = SettingType.TYPE_DEVICE_TRANSFER)
class DeviceTransferHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) : AbstractSettingHolder(view, host, subscription) {
    /**
     * The clickable row; bind gives it a click listener only when the item is made visible.
     */
    private var mTransferLayout: LinearLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_device_transfer
    }

    override fun findViews() {
        mTransferLayout = findView(R.id.device_transfer_layout)
    }

    override fun bind() {
        if (updateVisibility()) {
            setItemVisible(true)
            mTransferLayout?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        // Returns before any request when the host or its device is null, so no loading indicator
        // is started.
        val ex = host?.getDevice() ?: return
        val observable = DeviceRepository.checkDeviceSharing(ex.deviceID).rxGet()
        showLoading()
        subscribeAsync(observable, ShareStatusObserver(this))
    }

    /**
     * Reports no support for any device, null or not.
     */
    override fun isSupported(ex: DeviceInfoEx?): Boolean = false

    internal class ShareStatusObserver(private val holder: DeviceTransferHolder) : Subscriber<Any>() {
        override fun onCompleted() {
        }

        override fun onNext(o: Any?) {
            // The cast allows null, in which case the logged code is null; every emission here
            // ends in the failure toast.
            o as BaseRespV3?
            holder.hideLoading()
            holder.showToast(R.string.device_share_info_get_failed)
            val errorCode = o?.meta?.code
            Logger2.log("DeviceTransferHolder", "get device is shared to others error:" + errorCode)
        }

        override fun onError(e: Throwable) {
            holder.hideLoading()
            // Errors of any other type only hide the loading indicator, with no toast or log.
            if (e is VideoGoNetSDKException) {
                when (e.errorCode) {
                    // Code 121000 leads to a confirmation dialog first; 121001 goes straight to
                    // the verify screen; any other code gives a toast and a log entry.
                    121000 -> this.promptTransfer(holder, true)
                    121001 -> this.promptTransfer(holder, false)
                    else -> {
                        holder.showToast(R.string.device_share_info_get_failed)
                        Logger2.log("DeviceTransferHolder", "get device is shared to others error:" + e.errorCode)
                    }
                }
            }
        }

        private fun promptTransfer(holder: DeviceTransferHolder, isAlertShareDevices: Boolean) {
            // Reads the device and activity from the host again when the reply arrives; if either
            // is null, nothing is shown.
            val ex = holder.host?.getDevice() ?: return
            val activity = holder.host?.getActivity() ?: return
            if (isAlertShareDevices) {
                val dlgTask = AlertDialog.Builder(activity)
                        .setMessage(R.string.share_device_transfer_operate_tips)
                        .setNegativeButton(R.string.hc_public_cancel, NoOpClickListener)
                        .setPositiveButton(R.string.device_transfer_action, TransferConfirmListener(holder, ex))
                        .create()
                dlgTask?.show()
            } else {
                openTransferVerify(ex)
            }
        }
    }

    /**
     * Cancel button handler; it adds nothing to the dialog's own dismissal on a button press.
     */
    internal object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    /**
     * Positive button handler; continues to the verify screen for the device captured when the
     * dialog was built.
     */
    internal class TransferConfirmListener(private val holder: DeviceTransferHolder, private val ex: DeviceInfoEx) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            openTransferVerify(ex)
        }
    }

    companion object {

        /**
         * Passes the device ID under key_device_id to the verify-code route through ARouter.
         */
        private fun openTransferVerify(ex: DeviceInfoEx) {
            ARouter.getInstance().build("/hikConnectModule/device/transfer/verifyCode")
                    .withString("key_device_id", ex.deviceID)
                    .navigation()
        }
    }


}
