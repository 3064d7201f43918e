/*
 * Setting row with a switch for the device's online notification. isSupported returns false for
 * every input, including null. updateView sets the switch from onlineTimeStatus and hides the
 * online time layout, the tip and the offline notify layout. A tap on the switch calls
 * toggleNotify directly, or through a confirmation dialog when notifyStatus is 1. toggleNotify
 * runs NotifySwitchCallable through subscribeAsync between showLoading and hideLoading, and maps
 * each error code to its own message or handler.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.add.commons.widget.HikSwitchButton
import com.mivarex.mira.util.ActivityUtils
import com.videogo.common.NetworkManager
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.bean.req.NotifySwitch
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.restful.model.cameramgr.NotifySwitchReq
import com.videogo.restful.model.cameramgr.NotifySwitchResp
import rx.subscriptions.CompositeSubscription
import unnamed.ApiRequestSender
import rx.Observable
import rx.Subscriber
import unnamed.DeviceHost
import unnamed.SettingHolderBinding
import java.util.concurrent.Callable

/**
 *
 * 在线时长和在线提醒
 *
 */
@SettingHolderBinding(type = SettingType.TYPE_ONLINE_TIME)
class OnlineTimeHolder(view: View, host: DeviceHost, subscriptions: CompositeSubscription) :
        AbstractSettingHolder(view, host, subscriptions), View.OnClickListener {

    private var onlineTimeLayout: LinearLayout? = null
    private var offlineNotifyLayout: LinearLayout? = null

    private var offlineNotifyButton: HikSwitchButton? = null
    private var onlineTimeTip: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_online_time
    }

    override fun findViews() {
        onlineTimeLayout = findView(R.id.online_time_layout)
        offlineNotifyLayout = findView(R.id.offline_notify_layout)
        offlineNotifyButton = findView(R.id.offline_notify_button)
        onlineTimeTip = findView(R.id.online_time_tip)
    }

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if (ex == null) {
            return false
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    override fun updateView() {
        if (updateVisibility()) {
            val ex = host?.deviceInfo ?: return
            // The switch is checked only when onlineTimeStatus is exactly 1, and the listener is
            // attached again on each update.
            offlineNotifyButton?.setChecked(ex.onlineTimeStatus == 1, true)
            offlineNotifyButton?.setOnClickListener(this)

            onlineTimeLayout?.visibility = View.GONE

            setItemVisible(true)

            onlineTimeTip?.visibility = View.GONE

            offlineNotifyLayout?.visibility = View.GONE
        } else {
            setItemVisible(false)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.offline_notify_button) {
            val activity = host!!.activity
            val ex = host!!.deviceInfo ?: return
            // The dialog comes first only when notifyStatus is 1, and it is skipped once the
            // activity is finishing; any other status toggles at once.
            if (ex.notifyStatus == 1) {
                if (activity.isFinishing) {
                    return
                }
                // The positive button carries the cancel label and does nothing, while the
                // negative button carries the confirm label and is the one that toggles.
                AlertDialog.Builder(activity)
                        .setMessage(R.string.detail_notify_online_close_btn_tip)
                        .setPositiveButton(R.string.hc_public_cancel, NoOpClickListener)
                        .setNegativeButton(R.string.hc_public_certain, object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                toggleNotify()
                            }
                        })
                        .create()
                        .show()

            } else {
                toggleNotify()
            }
        }
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {

        }
    }

    /**
     * Returns true whenever the request goes out without throwing, so onNext never sees false from
     * it. The network check runs first and throws code 99991, which onError turns into the network
     * toast.
     */
    private class NotifySwitchCallable(private val deviceInfo: DeviceInfoEx, private val status: Int) : Callable<Boolean> {

        override fun call(): Boolean {
            if (!NetworkManager.instance.getNetworkInfo().isAvailable)
                throw VideoGoNetSDKException("", 99991)
            val ns = NotifySwitch()
            // The request is sent with reqType 1, the device id as serial and the target status,
            // and the return value of send is not read.
            ns.reqType = 1
            ns.serial = deviceInfo.deviceId
            ns.status = status

            ApiRequestSender.getInstance().requester.send(NotifySwitchReq().buidParams(ns),
                    "/api/device/notify/switch", NotifySwitchResp())
            return true
        }
    }

    //开关在线提醒
    fun toggleNotify() {
        host?.let { it1 ->
            val ex = it1.deviceInfo ?: return
            // The requested status inverts notifyStatus: 1 becomes 0, and any other value,
            // including 0, becomes 1.
            val status = if (ex.notifyStatus == 1) 0 else 1
            showLoading()
            val observable = Observable.fromCallable(NotifySwitchCallable(ex, status))
            subscribeAsync(observable, object : Subscriber<Boolean?>() {
                        override fun onCompleted() {
                        }

                        // Every path here hides the loading indicator. An error that is not a
                        // VideoGoNetSDKException stops there with no message.
                        override fun onError(e: Throwable?) {
                            hideLoading()
                            if (e != null && (e is VideoGoNetSDKException)) {
                                val code = e.errorCode
                                if (code == 99991) {
                                    // The message follows the direction, with the enable text for
                                    // status 1 and the disable text for 0.
                                    showToast(if (status == 1)
                                        R.string.enable_fause_network
                                    else
                                        R.string.disable_fause_network)
                                    return@onError
                                }

                                if (code == 99997) {
                                    ActivityUtils.handleSessionException(host!!.activity as Activity)
                                    return@onError
                                }

                                // This code also resets notifyStatus to 0 on the local device
                                // object before showing the toast.
                                if (code == 102003) {
                                    ex.setNotifyStatus(0)
                                    showToast(R.string.cameradetail_open_fail_not_online)
                                    return@onError
                                }

                                if (code == 106002) {
                                    ActivityUtils.handleFlowException(host!!.activity as Context)
                                    return@onError
                                }

                                // Any code not matched above goes to host.showError with the
                                // direction's message and the code.
                                host!!.showError(if (status == 1)
                                    R.string.enable_fause_exception
                                else
                                    R.string.disable_fause_exception, code)
                            }
                        }

                        override fun onNext(t: Boolean?) {
                            hideLoading()
                            // The result here is always true. The new status is stored with
                            // setOnlineTime, and updateView then redraws the row, reading
                            // onlineTimeStatus back into the switch.
                            if (t!!) {
                                if (ex == null) {
                                    return
                                }
                                ex.setOnlineTime(status)
                                updateView()
                            }
                        }

                    })
        }
    }

}
