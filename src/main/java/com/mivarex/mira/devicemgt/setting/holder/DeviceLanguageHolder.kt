/*
 * Drives the language row of the device settings screen. It shows the device's current language,
 * loads that language from EntranceApi when a special-model device has none cached, and lets the
 * user pick and apply a new one. Devices for which UniqueDeviceModel.isSpecialModel is true use
 * EntranceApi to fetch, list and set the language. Other devices read their choices from the
 * support_language attribute and set the language through ApiRequestSender inside a callable.
 * Results arrive through small Subscriber classes that update the holder's spinner, retry icon and
 * text. An accepted language is written back into the shared DeviceInfoEx, so later refresh calls
 * show it without making a request.
 */
package com.mivarex.mira.devicemgt.setting.holder

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.mivarex.mira.R
import com.mivarex.mira.devicelist.ChooseLanguageActivity
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.UniqueDeviceModel
import com.videogo.pre.http.bean.device.entrace.DeviceAllLanguageRes
import com.videogo.pre.http.bean.device.entrace.DeviceLanguageRes
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.concurrent.Callable
import rx.subscriptions.CompositeSubscription
import unnamed.ApiRequestSender
import unnamed.DeviceHost
import unnamed.EntranceApi
import rx.Observable
import unnamed.SettingHolderBinding
import rx.Subscriber
@SettingHolderBinding(type = SettingType.TYPE_LANGUAGE)
class DeviceLanguageHolder(view: View?, host: DeviceHost?, subscriptions: CompositeSubscription?) : AbstractSettingHolder(view, host, subscriptions) {
    private var languageText: TextView? = null
    private var languageRow: ViewGroup? = null
    private var progressBar: ProgressBar? = null
    private var retryButton: ImageView? = null
    /**
     * Set once a language fetch has started, so later refresh calls do not start another request
     * for this holder.
     */
    private var requesting = false

    /**
     * Returns true only for a configurable device whose support_language attribute is non-empty; a
     * null device gives false.
     */
    override fun isSupported(ex: DeviceInfoEx?): Boolean {
        if (ex == null) {
            return false
        }
        return if (ex.isConfigurable) {
            !TextUtils.isEmpty(ex.getStringAttr("support_language"))
        } else {
            false
        }
    }

    override fun findViews() {
        languageText = findView(R.id.deviceLanguage) as TextView?
        languageRow = findView(R.id.device_language_row) as ViewGroup?
        progressBar = findView(R.id.loading_progress) as ProgressBar?
        retryButton = findView(R.id.retry_btn) as ImageView?
    }

    override fun refresh() {
        if (updateVisibility()) {
            setItemVisible(true)
            // The non-null assertion assumes the host and its device info exist whenever
            // updateVisibility passes; if either is null, this throws.
            val ex = host?.getDeviceInfo()!!
            val language = ex.language
            // With no cached language, only special models fetch it; other devices leave the row's
            // views as they are.
            if (language.isNullOrBlank()) {
                if (UniqueDeviceModel.isSpecialModel(ex.deviceTypeName) && !requesting) {
                    host?.getDeviceInfo()?.let { ex ->
                        progressBar?.visibility = View.VISIBLE
                        retryButton?.visibility = View.GONE
                        languageText?.visibility = View.GONE
                        subscribeAsync(
                                EntranceApi.getDeviceLanguage(ex.deviceId).rxGet(),
                                LanguageFetchObserver(this, ex)
                        )
                    }
                    // The flag is set outside the let block, so it is set even if the second
                    // getDeviceInfo call returned null and nothing was subscribed.
                    requesting = true
                }
            } else {
                showLanguageText(language)
            }

            // The click listener is attached on every visible refresh, so the row stays tappable
            // while loading and in the retry state.
            languageRow?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    private fun showLanguageText(language: String) {
        progressBar?.visibility = View.GONE
        retryButton?.visibility = View.GONE
        languageText?.visibility = View.VISIBLE
        languageText?.text = language
    }

    /**
     * Used when the fetch fails or returns a blank language; the retry icon replaces both the
     * spinner and the text.
     */
    private fun showRetryState() {
        progressBar?.visibility = View.GONE
        retryButton?.visibility = View.VISIBLE
        languageText?.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_language
    }

    /**
     * Special models first load the allowed languages from the server and open the picker from
     * LanguageListObserver. Other models open the picker at once with their support_language
     * attribute. Both paths start the picker with request code 1003, so the result goes to the
     * activity. If neither branch applies, or there is no activity, a tap does nothing.
     */
    override fun onClick(v: View?) {
        val deviceInfo = host?.getDeviceInfo() ?: return
        host?.getActivity()?.let { activity ->
            if (UniqueDeviceModel.isSpecialModel(deviceInfo.deviceTypeName)) {
                val observable = EntranceApi.getLanguageList(deviceInfo.deviceId).rxGet()
                // showLoading runs before subscribing; LanguageListObserver hides it again in
                // onNext or onError.
                showLoading()
                subscribeAsync(
                        observable,
                        LanguageListObserver(this, activity))
            } else if (!TextUtils.isEmpty(deviceInfo.getStringAttr("support_language"))) {
                // 语言选择页面
                val chooseLanguageIntent = Intent(activity, ChooseLanguageActivity::class.java)
                chooseLanguageIntent.putExtra("language", deviceInfo.getStringAttr("support_language"))
                activity.startActivityForResult(chooseLanguageIntent, 1003)
            }

        }
    }

    /**
     * Applies a chosen language using the same model split as onClick. For special models,
     * SetLanguageObserver checks the reply. For other models, fromCallable defers SetLanguageCall
     * until subscription. A true result then stores the language and calls refresh, which shows it
     * because the language is no longer blank.
     */
    fun setLanguage(language: String) {
        val deviceInfo = host?.getDeviceInfo() ?: return
        if (UniqueDeviceModel.isSpecialModel(deviceInfo.deviceTypeName)) {
            val observable = EntranceApi.setLanguage(deviceInfo.deviceId, language).rxGet()
            showLoading()
            subscribeAsync(observable, SetLanguageObserver(this, deviceInfo, language))
        } else {
            showLoading()
            subscribeAsync(Observable.fromCallable(SetLanguageCall(deviceInfo, language)),
                    object : Subscriber<Any?>() {
                        override fun onCompleted() {
                            // On this path loading is hidden in onCompleted rather than onNext, so
                            // it closes after a successful result too.
                            hideLoading()
                        }

                        override fun onError(e: Throwable?) {
                            hideLoading()
                            // Errors other than VideoGoNetSDKException only close the loading
                            // state and show no message.
                            if (e is VideoGoNetSDKException) {
                                host?.showError(R.string.settings_failure, e.errorCode)
                            }
                        }

                        override fun onNext(t: Any?) {
                            // Compares the untyped result with true, so false, null or any
                            // non-Boolean value leaves the language unchanged.
                            if (t == true) {
                                deviceInfo.language = language
                                refresh()
                            }
                        }
                    })
        }

    }

    /**
     * Opens the picker only when the response has a non-blank langauges string; a null or blank
     * reply just closes the loading state.
     */
    private class LanguageListObserver(private val holder: DeviceLanguageHolder,
                                       private val activity: BaseActivity) : Subscriber<Any?>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {
            holder.hideLoading()
            if (e is VideoGoNetSDKException) {
                holder.host?.showError(R.string.hc_public_operational_fail, e.errorCode)
            }
        }

        override fun onNext(t: Any?) {
            val res = t as DeviceAllLanguageRes?
            holder.hideLoading()
            if (res != null && !res.langauges.isNullOrBlank()) {
                Intent(activity, ChooseLanguageActivity::class.java).let {
                    it.putExtra("language", res.langauges)
                    activity.startActivityForResult(it, 1003)
                }
            }
        }
    }

    /**
     * Identifies the device by serial number, while the EntranceApi calls use deviceId; a thrown
     * VideoGoNetSDKException reaches the subscriber's onError.
     */
    private class SetLanguageCall constructor(private val device: DeviceInfoEx, private val language: String) : Callable<Any?> {
        @Throws(VideoGoNetSDKException::class)
        override fun call(): Any? {
            return ApiRequestSender.getInstance().setLanguage(device.serialNo, language)
        }
    }

    /**
     * Only statusCode 1 counts as success. The language is then stored on the shared device and
     * shown directly, without a refresh; any other or null reply shows a failure toast.
     */
    private class SetLanguageObserver(private val holder: DeviceLanguageHolder, private val device: DeviceInfoEx,
                                      private val language: String) : Subscriber<Any?>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {
            holder.hideLoading()
            if (e is VideoGoNetSDKException) {
                holder.host?.showError(R.string.settings_failure, e.errorCode)
            }
        }

        override fun onNext(t: Any?) {
            val res = t as NormalIsapiRes?
            holder.hideLoading()
            if (res != null && res.statusCode == 1) {
                device.language = language
                holder.showLanguageText(language)
            } else {
                holder.showToast(R.string.settings_failure)
            }
        }

    }

    /**
     * Caches a non-blank fetched language on the device so later refresh calls skip the request.
     * An error, null or blank reply leaves the retry icon showing. This observer never calls
     * hideLoading, because this path uses the row's own spinner.
     */
    private class LanguageFetchObserver(private val holder: DeviceLanguageHolder, private val device: DeviceInfoEx) : Subscriber<Any?>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {
            holder.showRetryState()
        }

        override fun onNext(t: Any?) {
            val language = t as DeviceLanguageRes?
            if (language != null && !language.language.isNullOrBlank()) {
                device.language = language.language
                holder.showLanguageText(language.language)
            } else {
                holder.showRetryState()
            }
        }

    }

}
