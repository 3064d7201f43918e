/*
 * Shows the delete-device button, with an offline notice when the device is not online, and
 * deletes the device after the user confirms in a dialog. Confirming calls performDelete, which
 * shows loading and subscribes DeleteResultSubscriber to an observable built from
 * DeleteDeviceCallable. The callable checks that a network is available and asks
 * DeviceSettingManager to remove the device. The subscriber then maps error codes to messages or,
 * on success, posts refresh events, clears brand- or model-specific local data and finishes the
 * host activity. The subscriber reaches the host, toasts and the loading helpers only through the
 * holder passed to it.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.devicemgt.setting.activity.DeviceSettingActivity
import com.mivarex.mira.open.common.OpenService
import com.mivarex.mira.util.ActivityUtils
import com.videogo.common.NetworkManager
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.pre.model.device.alarmhost.axiom.LocalUserCache
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.JsonUtils
import com.videogo.util.EvbezaUtils
import org.greenrobot.eventbus.EventBus
import rx.subscriptions.CompositeSubscription
import unnamed.AxiomHubDataManager
import unnamed.CameraStatusEvent
import unnamed.DeviceHost
import unnamed.DeviceSettingManager
import unnamed.LocalInfo
import unnamed.LogEvent
import rx.Observable
import unnamed.SettingHolderBinding
import rx.Subscriber
import unnamed.UserSession
import java.util.ArrayList
import java.util.concurrent.Callable

@SettingHolderBinding(type = SettingType.TYPE_DELETE_DEVICE)
class DeleteHolder(view: View, host: DeviceHost, subscription: CompositeSubscription) :
    AbstractSettingHolder(view, host, subscription), View.OnClickListener {

    private var deleteButton: Button? = null
    private var offlinePrompt: TextView? = null

    /**
     * The listener is attached on every refresh. A missing device counts as offline, so the prompt
     * shows.
     */
    override fun refreshUi() {
        deleteButton?.setOnClickListener(this)
        val deviceInfo = host?.getDevice()
        val online = deviceInfo != null && deviceInfo.isOnline()
        offlinePrompt?.setVisibility(if (online) View.GONE else View.VISIBLE)
    }

    override fun findViews() {
        deleteButton = findView(R.id.delete_device)
        offlinePrompt = findView(R.id.offline_prompt)
    }

    override fun onClick(v: View) {
        val currentHost = host ?: return
        val activity = currentHost.getActivity()
        OblatixLog.log(LogEvent(140015))
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.detail_del_device_btn_tip))
            .setNegativeButton(R.string.hc_public_cancel, NoOpClickListener)
            .setPositiveButton(R.string.hc_public_certain, DialogInterface.OnClickListener { _, _ ->
                OpenService.OAuthType.getOAuthType(LocalInfo.getInstance().oauthToken)
                // Deletion starts only from the positive button.
                performDelete(this@DeleteHolder)
            })
            .create()
            .show()
    }

    /**
     * Every device gets this row, including null device info.
     */
    override fun isSupported(deviceInfo: DeviceInfoEx?): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_delete
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }

    /**
     * Throws VideoGoNetSDKException 99991 before any request when no network is available; the
     * subscriber turns that code into the delete network-failure toast. Otherwise it removes the
     * device by serial and returns true. Any exception from removeDevice reaches onError through
     * fromCallable.
     */
    private class DeleteDeviceCallable(private val serial: String?) : Callable<Any?> {
        override fun call(): Any? {
            if (!NetworkManager.instance.getNetworkInfo().isAvailable) {
                throw VideoGoNetSDKException("", 99991)
            }
            DeviceSettingManager.getInstance().removeDevice(serial)
            return true
        }
    }

    /**
     * Takes the holder explicitly because a nested class has no outer reference, and uses it for
     * the host, toasts and hideLoading.
     */
    private class DeleteResultSubscriber(private val holder: DeleteHolder) : Subscriber<Any?>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            holder.hideLoading()
            // Only VideoGoNetSDKException codes are reported; any other throwable only hides
            // loading.
            if (e != null && e is VideoGoNetSDKException) {
                val host = holder.host!!
                val err = e.errorCode
                when (err) {
                    99991 -> {
                        holder.showToast(R.string.alarm_message_del_fail_network_exception)
                        return
                    }
                    99997 -> {
                        ActivityUtils.handleSessionError(host.getActivity())
                        return
                    }
                    106002 -> {
                        ActivityUtils.handleDeviceError(host.getActivity())
                        return
                    }
                    else -> {
                        // Unlisted codes use the activity's toast overload that takes the code,
                        // which requires the host activity to be a DeviceSettingActivity.
                        val activity = host.getActivity() as DeviceSettingActivity
                        activity.showToast(R.string.alarm_message_del_fail_txt, err)
                        return
                    }
                }
            }
        }

        override fun onNext(t: Any?) {
            val b = t as Boolean?
            holder.hideLoading()
            val host = holder.host
            val activity = host!!.getActivity()
            val deviceInfo = host.getDevice()
            // The follow-up runs only when the result is true and the device is still present;
            // otherwise only loading is hidden.
            if (b!! && deviceInfo != null) {
                holder.showToast(R.string.detail_del_device_success)
                // Posts the device's channels and serial on the default EventBus.
                EventBus.getDefault().post(RefreshChannelListViewEvent(deviceInfo.getChannels()))
                EventBus.getDefault().post(CameraStatusEvent(deviceInfo.getDeviceSerial()))

                // Devices of the "evbeza" brand are removed by id through EvbezaUtils. For the
                // SCP_AXIOM model, the logged-in hub user's entry is dropped from the cached user
                // list, and goToMain is then called.
                if (deviceInfo.getBrand() == "evbeza") {
                    EvbezaUtils.removeDevice(deviceInfo.getDeviceId())
                } else if (deviceInfo.getDeviceModel() == DeviceModel.SCP_AXIOM) {
                    val enduser = AxiomHubDataManager.getInstance()
                    val context = host.getActivity() as Context
                    val loggedInUser = enduser.getLoginUserInfo(context)
                    if (loggedInUser != null) {
                        val userInfo = UserSession.getUserInfo()
                        // The preferences file is "axiom_" plus the session user id, or plain
                        // "axiom" with no session user. For example, user id 42 reads the file
                        // axiom_42.
                        val suffix = if (userInfo == null) "axiom" else "axiom_" + userInfo.userId
                        val prefs = context.getSharedPreferences(suffix, Context.MODE_PRIVATE)
                        val json = prefs.getString("user", null)
                        val cache = JsonUtils.fromJson(json, LocalUserCache::class.java)
                        val newCache = LocalUserCache()
                        newCache.list = ArrayList()
                        // Keeps only the entries whose deviceId differs from the logged-in user's;
                        // TextUtils.equals treats two nulls as equal, so those entries are dropped
                        // too.
                        for (item in cache.list) {
                            if (!TextUtils.equals(loggedInUser.deviceId, item.deviceId)) {
                                newCache.list.add(item)
                            }
                        }
                        // The new JSON replaces the whole "user" value, and apply writes it
                        // without blocking.
                        prefs.edit().putString("user", JsonUtils.toJson(newCache)).apply()
                    }
                    ActivityUtils.goToMain(host.getActivity(), true)
                }
                // Runs for every successful delete, including after goToMain in the SCP_AXIOM
                // branch.
                activity.finish()
            }
        }
    }

    companion object {
        /**
         * Static helper used by the confirm listener. A null device passes a null serial, which
         * the callable hands on to removeDevice.
         */
        private fun performDelete(holder: DeleteHolder) {
            val deviceInfo = holder.host?.getDevice()
            val serial = deviceInfo?.getDeviceSerial()
            holder.showLoading()

            val deleteObservable = Observable.fromCallable<Any?>(DeleteDeviceCallable(serial))
            holder.subscribeAsync(deleteObservable, DeleteResultSubscriber(holder))
        }
    }
}
