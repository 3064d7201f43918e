/*
 * Shows and edits the door-open duration, in seconds, for online DS-K devices. bind shows the
 * duration cached in deviceExtStatus, or for models UniqueDeviceModel accepts, fetches it once
 * through EntranceApi while switching among text, progress bar and retry button. A click opens
 * DskTimeDialog, and the chosen value goes to setOpenDuration, which saves through EntranceApi for
 * those models or through IEntraceGuardBiz otherwise. On success the value is written into
 * deviceExtStatus, the text is updated and the dialog dismissed; the companion functions let the
 * observers reach the holder's private views and dialog.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.widget.DskTimeDialog
import com.videogo.device.DeviceInfoEx
import com.videogo.device.UniqueDeviceModel
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IEntraceGuardBiz
import com.videogo.pre.http.bean.device.entrace.EntraceDoorParamSet
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.subscriptions.CompositeSubscription
import unnamed.DeviceHost
import unnamed.EntranceApi
import unnamed.Logger2
import unnamed.SettingHolderBinding
import rx.Subscriber
/**
 * 门让时间设置
 */
@SettingHolderBinding(type = SettingType.TYPE_DOOR_OPEN)
class DoorOpenHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) : AbstractSettingHolder(view, host, subscription) {
    /**
     * 门开时间对话框
     */
    private var timeDialog: DskTimeDialog? = null
    /**
     * Together with progressBar and retryButton this forms three states: displayDuration shows
     * only the text, a fetch shows only the progress bar, showRetry shows only the retry button.
     */
    private var infoText: TextView? = null

    private var progressBar: ProgressBar? = null
    private var retryButton: ImageView? = null

    /**
     * Set when the first fetch starts and never cleared here, so later bind calls on this holder
     * don't fetch again, even after a failed fetch left the retry button showing.
     */
    private var fetchRequested: Boolean = false

    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        // Example: an online device with series DS-K is supported; a null device, an offline one
        // or any other series is not.
        return if (ex == null) false else ex.isOnline && ex.deviceSeries == "DS-K"
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_door_open
    }

    override fun findViews() {
        infoText = findView(R.id.open_door_info)
        progressBar = findView(R.id.loading_progress)
        retryButton = findView(R.id.retry_btn)
    }

    override fun bind() {
        if (updateVisibility()) {
            setItemVisible(true)
            // The whole item view is the click target.
            view.setOnClickListener(this)
        } else {
            setItemVisible(false)
            return
        }
        // The !! throws if the host or its device is null once the item is visible.
        val ex = host?.getDevice()!!
        // A present deviceExtStatus wins, and its cached duration is shown without any request.
        if (ex.deviceExtStatus != null) {
            val status = ex.deviceExtStatus
            displayDuration(status.doorOpenDuration)
        } else {
            // Without deviceExtStatus, only models UniqueDeviceModel accepts are fetched; other
            // models keep the views as they are.
            if (UniqueDeviceModel.isUniqueModel(ex.deviceModel) && !fetchRequested) {
                host?.getDevice()?.let { ex ->
                    infoText?.visibility = View.GONE
                    progressBar?.visibility = View.VISIBLE
                    retryButton?.visibility = View.GONE
                    subscribeAsync(EntranceApi.getDoorParam(ex.deviceID).rxGet(), DoorParamObserver(this, ex))
                }
                fetchRequested = true
            }
        }
    }

    override fun onClick(v: View) {
        Logger2.log("open_door_layout", "open_door_layout")
        val ex = host?.getDevice() ?: return
        val activity = host?.getActivity() ?: return
        // Kept in timeDialog so the success handlers can dismiss it through getTimeDialog.
        timeDialog = DskTimeDialog(activity, ex, object : DskTimeDialog.OnTimeSetListener {
            override fun onTimeSet(i: Int) {
                setOpenDuration(i)
            }
        })
        timeDialog?.show()
    }

    fun setOpenDuration(duration: Int) {
        val ex = host?.getDevice() ?: return
        // Unique models save through EntranceApi with DoorTimeObserver and return; other models
        // fall through to IEntraceGuardBiz.
        if (UniqueDeviceModel.isUniqueModel(ex.deviceModel)) {
            val observable = EntranceApi.setDoorOpenDuration(ex.deviceID, duration).rxGet()
            showLoading()
            subscribeAsync(observable, DoorTimeObserver(this, ex, duration))
            return
        }
        val control = BizFactory.create(IEntraceGuardBiz::class.java)
        val observable = control.setDoorTime(ex.deviceID, duration)
        showLoading()
        subscribeAsync(observable, object : Subscriber<Any>() {
            override fun onCompleted() {

            }

            // Only VideoGoNetSDKException errors reach showError here; any other error just hides
            // the loading indicator.
            override fun onError(e: Throwable) {
                hideLoading()
                if (e is VideoGoNetSDKException) {
                    host?.showError(R.string.hc_public_operational_fail, e.errorCode)
                }
            }

            override fun onNext(o: Any?) {
                hideLoading()
                // Storing the value in deviceExtStatus makes later bind calls show it instead of
                // fetching.
                ex.deviceExtStatus.doorOpenDuration = duration
                showToast(R.string.save_encrypt_password_success)
                val infoText = getInfoText(this@DoorOpenHolder)
                // Example: a saved duration of 5 displays as "5s".
                infoText?.text = ex.deviceExtStatus.doorOpenDuration.toString() + "s"
                val dialog = getTimeDialog(this@DoorOpenHolder)
                dialog?.dismiss()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun displayDuration(i: Int) {
        infoText?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        retryButton?.visibility = View.GONE
        infoText?.text = i.toString() + "s"
    }

    internal class DoorParamObserver(private val holder: DoorOpenHolder, private val ex: DeviceInfoEx) : Subscriber<Any>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
            // Any fetch error shows the retry button.
            showRetry(holder)
        }

        override fun onNext(o: Any?) {
            val set = o as EntraceDoorParamSet?
            if (set != null) {
                // Caches the fetched duration in deviceExtStatus when one exists; fetchRequested
                // keeps later binds from fetching again.
                ex.deviceExtStatus?.doorOpenDuration = set.openDuration
                // A non-null set shows its duration; a null set falls to the retry state below.
                showOpenDuration(holder, set.openDuration)
            } else {
                showRetry(holder)
            }
        }
    }

    internal class DoorTimeObserver(private val holder: DoorOpenHolder, private val ex: DeviceInfoEx, private val duration: Int) : Subscriber<Any>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {
            holder.hideLoading()
            // Errors that aren't VideoGoNetSDKException are reported with code 0.
            var errorCode:Int = if (e as? VideoGoNetSDKException !=null){
                (e as? VideoGoNetSDKException)!!.errorCode
            } else {
                0
            }
            holder.host?.showError(R.string.hc_public_operational_fail, errorCode)
        }

        override fun onNext(o: Any?) {
            holder.hideLoading()
            ex.deviceExtStatus.doorOpenDuration = duration
            holder.showToast(R.string.save_encrypt_password_success)
            val infoText = getInfoText(holder)
            infoText?.text = ex.deviceExtStatus.doorOpenDuration.toString() + "s"
            val dialog = getTimeDialog(holder)
            dialog?.dismiss()
        }
    }

    companion object {
        /**
         * Accessors used by the nested observer classes and the anonymous subscriber in
         * setOpenDuration.
         */
        fun getInfoText(holder: DoorOpenHolder): TextView? {
            return holder.infoText
        }

        fun showOpenDuration(holder: DoorOpenHolder, openDuration: Int) {
            holder.displayDuration(openDuration)
        }

        fun getTimeDialog(holder: DoorOpenHolder): DskTimeDialog? {
            return holder.timeDialog
        }

        /**
         * Hides both the text and the progress bar so only the retry button remains.
         */
        fun showRetry(holder: DoorOpenHolder) {
            holder.infoText?.visibility = View.GONE
            holder.progressBar?.visibility = View.GONE
            holder.retryButton?.visibility = View.VISIBLE
        }
    }
}
