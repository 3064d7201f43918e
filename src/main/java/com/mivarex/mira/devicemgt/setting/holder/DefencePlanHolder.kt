/*
 * Shows a device setting row for the defence plan, with an on/off label, a loading spinner, retry
 * text and a "new" badge, and opens the plan screen when the row is tapped. refreshUi fills the
 * row from the host's device and, on the first visible refresh only, starts loadStatus. loadStatus
 * runs StatusCallable through subscribeAsync and writes the fetched value into the device's
 * defencePlanStatus. updateStateView then applies loadState to the views, and on success it calls
 * refreshUi again so the label shows the new value. loadState and firstLoad carry the progress
 * between these calls.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.devicemgt.safemode.DeviceSafeModePlanActivity
import com.mivarex.mira.util.ActivityUtils
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.bean.resp.DeviceSwitchStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import unnamed.ApiRequestSender
import unnamed.DeviceHost
import unnamed.LocalInfo
import rx.Observable
import unnamed.SettingHolderBinding
import rx.Subscriber
import java.util.concurrent.Callable

@SettingHolderBinding(type = SettingType.TYPE_DEFENCE_PLAN)
class DefencePlanHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) :
    AbstractSettingHolder(view, host, subscription), View.OnClickListener {

    private var setLayout: ViewGroup? = null
    private var stateText: TextView? = null
    private var retryText: TextView? = null
    private var newIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var arrowIcon: ImageView? = null

    /**
     * Starts at STATE_TITLE, for which updateStateView does nothing; refreshUi and the retry click
     * set it to STATE_LOADING before they load.
     */
    private var loadState = 1
    /**
     * Lets refreshUi start a load only once, so the refreshUi call that updateStateView makes on
     * success does not start another load.
     */
    private var firstLoad = true

    override fun findViews() {
        setLayout = findView(R.id.defence_plan_set_layout)
        stateText = findView(R.id.defence_plan_state)
        retryText = findView(R.id.defence_plan_retry)
        newIcon = findView(R.id.defence_plan_new)
        progressBar = findView(R.id.defence_plan_progress)
        arrowIcon = findView(R.id.defence_plan_arrow)
    }

    /**
     * A null device info hides the row, and so does a zero support_safe_mode_plan value or an
     * offline device.
     */
    override fun isSupported(deviceInfo: DeviceInfoEx?): Boolean {
        if (deviceInfo == null) {
            return false
        }
        return deviceInfo.getSupportValue("support_safe_mode_plan") != 0 && deviceInfo.isOnline()
    }

    override fun refreshUi() {
        if (updateVisibility(this)) {
            setItemVisible(true)
            val deviceInfo = host?.getDevice()!!
            // Only status 1 shows the "on" text; any other value shows the off text.
            if (deviceInfo.defencePlanStatus == 1) {
                stateText?.setText(R.string.hc_public_on)
            } else {
                stateText?.setText(R.string.off)
            }
            retryText?.setOnClickListener(this)
            setLayout?.setOnClickListener(this)
            // Resource 0 clears the image, so the badge shows only while LocalInfo's new flag is
            // set.
            newIcon?.setImageResource(if (LocalInfo.getInstance().isDefencePlanNew) R.drawable.more_new else 0)
            view.setVisibility(View.VISIBLE)
            // firstLoad is cleared after the call, so later refreshes leave loading to the retry
            // text.
            if (firstLoad && host != null) {
                loadState = STATE_LOADING
                loadStatus()
                firstLoad = false
            }
        } else {
            setItemVisible(false)
        }
    }

    /**
     * Loading hides the label and shows the spinner. Success restores the label and the click
     * listener, then re-runs refreshUi. Failure keeps the label as it was and shows the retry
     * text.
     */
    fun updateStateView() {
        when (loadState) {
            STATE_TITLE -> return
            STATE_LOADING -> {
                stateText?.setVisibility(View.INVISIBLE)
                progressBar?.setVisibility(View.VISIBLE)
                // Detaching the row's listener stops the plan screen from opening mid-load; the
                // success branch attaches it again.
                setLayout?.setOnClickListener(null)
                return
            }
            STATE_SUCCESS -> {
                progressBar?.setVisibility(View.GONE)
                retryText?.setVisibility(View.GONE)
                stateText?.setVisibility(View.VISIBLE)
                setLayout?.setOnClickListener(this)
                // refreshUi rereads defencePlanStatus, which onNext has just written, to update
                // the on/off label.
                refreshUi()
            }
            STATE_FAILED -> {
                progressBar?.setVisibility(View.GONE)
                retryText?.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_defence_plan
    }

    /**
     * The retry text and the row share this listener. Each target clears the persistent "new" flag
     * and the badge, so a later refreshUi does not bring the badge back.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.defence_plan_retry) {
            if (host != null) {
                loadState = STATE_LOADING
                loadStatus()
            }
            LocalInfo.getInstance().clearDefencePlanNew()
            newIcon?.setImageResource(0)
            return
        }
        if (id == R.id.defence_plan_set_layout) {
            LocalInfo.getInstance().clearDefencePlanNew()
            newIcon?.setImageResource(0)
            val deviceInfo = host?.getDevice()
            val activity = host?.getActivity()
            if (activity != null) {
                val intent = Intent(activity, DeviceSafeModePlanActivity::class.java)
                // The device id goes under the key com.videogo.EXTRA_DEVICE_ID; a null device puts
                // a null extra.
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo?.getDeviceId())
                activity.startActivity(intent)
            }
        }
    }

    private fun loadStatus() {
        // With no device or no serial, nothing is fetched and loadState stays as the caller set
        // it.
        val deviceInfo = host?.getDevice() ?: return
        val serial = deviceInfo.getDeviceSerial() ?: return
        showLoading()

        // fromCallable defers StatusCallable until subscription. A null result reaches onNext,
        // which then only hides the spinner and leaves loadState unchanged.
        val loadObservable = Observable.fromCallable<Any?>(StatusCallable(serial))
        subscribeAsync(loadObservable, object : Subscriber<Any?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                hideLoading()
                // Only VideoGoNetSDKException marks the load failed and gives feedback; any other
                // throwable only hides the spinner.
                if (e != null && e is VideoGoNetSDKException) {
                    loadState = STATE_FAILED
                    updateStateView()
                    val err = e.errorCode
                    // Codes 99991 and any unlisted code show the same network-failure toast. Code
                    // 99997 goes to ActivityUtils' session error handler with the host activity,
                    // and 106002 goes to its device error handler.
                    when (err) {
                        99991 -> {
                            showToast(R.string.load_fail_networkexception)
                            return
                        }
                        99997 -> {
                            ActivityUtils.handleSessionError(host?.getActivity())
                            return
                        }
                        106002 -> {
                            ActivityUtils.handleDeviceError(host?.getActivity())
                            return
                        }
                        else -> {
                            showToast(R.string.load_fail_networkexception)
                            return
                        }
                    }
                }
            }

            override fun onNext(t: Any?) {
                val status = t as DeviceSwitchStatus?
                hideLoading()
                val dev = host?.getDevice()
                if (dev != null && status != null) {
                    // The value is stored on the host's device object, which refreshUi reads. For
                    // example, status 1 becomes the "on" text after updateStateView, and 0 becomes
                    // off.
                    dev.defencePlanStatus = status.status
                    loadState = STATE_SUCCESS
                    updateStateView()
                }
            }
        })
    }

    /**
     * Runs the switch-status request for the serial and returns the first entry of type 6. It
     * returns null when the list is null or empty or has no such entry. As a nested class it keeps
     * no reference to the holder.
     */
    private class StatusCallable(private val serial: String) : Callable<Any?> {
        override fun call(): Any? {
            val statuses = ApiRequestSender.getInstance().getDeviceSwitchStatus(serial)
            if (statuses != null && statuses.size > 0) {
                // the switch of type 6 carries the defence plan state
                for (status in statuses) {
                    if (status.type == 6) {
                        return status
                    }
                }
                return null
            }
            return null
        }
    }

    /**
     * Values for loadState; STATE_TITLE equals loadState's initial value of 1.
     */
    companion object {
        private const val STATE_TITLE = 1
        private const val STATE_LOADING = 2
        private const val STATE_SUCCESS = 3
        private const val STATE_FAILED = 4
    }
}
