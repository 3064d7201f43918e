/*
 * Drives a device's language list: it fetches the device info, builds selectable language rows
 * from the options the device offers, and continues or checks a language switch recorded in
 * DeviceUpgradePoller. refreshDeviceInfo is the entry point. On success it stores the info,
 * rebuilds languageItems and shows them, then calls startLanguageSwitch, which takes effect at
 * most once per presenter. When asked, it then calls checkSwitchResult. A pending switch entry
 * from DeviceUpgradePoller steers both steps: startLanguageSwitch sends the switch request and
 * opens LanguageSwitchProgressActivity with request code 1, and checkSwitchResult compares the
 * entry with the device's reported language and then clears it. selectLanguage keeps at most one
 * row selected and redraws the list.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.mivarex.mira.R
import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.DeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.ApiRequestSender
import unnamed.AxiomHubDataManager
import unnamed.AxiomListener
import unnamed.DeviceManager
import unnamed.DeviceUpgradePoller
import unnamed.IsapiRepository
import unnamed.LanguageItem
import rx.Observable
import rx.Subscriber
import unnamed.SwitchManager

class LanguageListPresenter(
    internal val view: LanguageListContact.LanguageListView,
    internal val context: Context
) : BasePresenter(view), LanguageListContact.Presenter {

    /**
     * Read once at construction; every DeviceUpgradePoller lookup in this class is keyed by it.
     */
    internal val deviceId: String
    private val deviceInfoEx: DeviceInfoEx
    internal var deviceInfo: DeviceInfo? = null
    /**
     * Rows handed to the view. buildLanguageList rebuilds them, and selectLanguage changes their
     * selected flags in place.
     */
    internal val languageItems = mutableListOf<LanguageItem>()
    internal var currentLanguage: String? = null
    /**
     * Read by FetchCallback.onSuccess as the language row to mark selected.
     */
    internal var pendingLanguage: String? = null
    /**
     * Set on the first call to startLanguageSwitch and never reset here, so later refreshes do not
     * send the switch request again.
     */
    private var switchStarted = false
    private var switchManager: SwitchManager?

    init {
        deviceId = AxiomHubDataManager.getInstance().deviceId
        // Prefers the DeviceInfoEx held by DeviceUpgradePoller, which this class stores with
        // putDeviceInfo before opening the progress screen, and falls back to a DeviceManager
        // lookup by serial.
        deviceInfoEx = DeviceUpgradePoller.getDeviceInfo(deviceId) ?: DeviceManager.getInstance().getDeviceBySerial(deviceId)
        switchManager = SwitchManager.create(context)
        // Cached info from the last saveDeviceInfo; it may be null until refreshDeviceInfo
        // succeeds.
        deviceInfo = AxiomHubDataManager.getInstance().loadDeviceInfo(deviceId)
    }

    /**
     * Requires deviceInfo to be non-null. A null opt gives an empty list. Example: opt ["
     * English", "French "] with value "English" yields English selected and French unselected.
     */
    internal fun buildLanguageList() {
        languageItems.clear()
        val items = deviceInfo!!.languageType.opt ?: emptyList<String>()
        for (item in items) {
            // The predicate strips every leading and trailing character at or below a space, which
            // covers control characters as well as blanks.
            val name = item.trim { it <= ' ' }
            // Only the option is trimmed, so a stored value with padding would select no row.
            val selected = TextUtils.equals(name, deviceInfo!!.languageType.value)
            languageItems.add(LanguageItem(name, selected))
        }
    }

    /**
     * Pass checkSwitch as true when coming back from a switch. The check runs after the list is
     * rebuilt, so it compares against the freshly fetched languageType.value.
     */
    fun refreshDeviceInfo(checkSwitch: Boolean) {
        view.showWaitingDialog()
        IsapiRepository.getDeviceInfo(deviceId).asyncRemote(object : AxiomListener<DeviceInfo?>(view) {
            override fun onSuccess(data: DeviceInfo?) {
                val info = data as DeviceInfo
                view.dismissWaitingDialog()
                deviceInfo = info
                // Persisted so that the next presenter's loadDeviceInfo starts from this data.
                AxiomHubDataManager.getInstance().saveDeviceInfo(deviceId, deviceInfo)
                buildLanguageList()
                view.showLanguages(languageItems)
                // Called on every successful refresh, but switchStarted lets only the first call
                // do anything.
                startLanguageSwitch()
                if (checkSwitch) {
                    checkSwitchResult()
                }
            }

            override fun onError(error: BaseException?) {
                super.onError(error)
                // On failure the previously built list stays as it was.
                view.dismissWaitingDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors LanguageSwitchProgressPresenter, which also calls DeviceUpgradePoller.release in
        // its onDestroy.
        DeviceUpgradePoller.release()
    }

    fun startLanguageSwitch() {
        if (switchStarted) {
            return
        }
        switchStarted = true
        // A non-null entry means a switch was recorded for this device. Without one, the method
        // only sets the flag.
        val entry = DeviceUpgradePoller.getSwitchLanguageInfo(deviceId, context)
        if (entry != null) {
            view.showWaitingDialog()
            val observable =
                Observable.create(object : Observable.OnSubscribe<Int?> {
                    override fun call(subscriber: Subscriber<in Int?>) {
                        try {
                            ApiRequestSender.getInstance().sendLanguageSwitch(deviceInfoEx)
                            subscriber.onNext(null)
                        } catch (e: VideoGoNetSDKException) {
                            subscriber.onError(e)
                        }
                    }
                })
            subscribeAsync(observable, object : Subscriber<Int?>() {
                override fun onError(t: Throwable?) {
                    view.dismissWaitingDialog()
                }

                override fun onNext(status: Int?) {
                    view.dismissWaitingDialog()
                    val upgradeStatus = deviceInfoEx.getUpgradeStatus()
                    // Only statuses 14, 1 and 0 open the progress screen;
                    // LanguageSwitchProgressActivity shows these as waiting, switching and done.
                    // Any other status just closes the dialog.
                    if (upgradeStatus == 14 || upgradeStatus == 1 || upgradeStatus == 0) {
                        selectLanguage(entry.languageName)
                        // Stored under deviceId so LanguageSwitchProgressPresenter picks up this
                        // same DeviceInfoEx.
                        DeviceUpgradePoller.putDeviceInfo(deviceId, deviceInfoEx)
                        val intent = Intent(context, LanguageSwitchProgressActivity::class.java)
                        (context as Activity).startActivityForResult(intent, 1)
                    }
                }

                override fun onCompleted() {
                }
            })
        }
    }

    /**
     * Requires context to be an Activity. If the recorded target name equals the language the
     * device now reports, loading is hidden; otherwise the switch error is shown and the screen
     * closes. In both cases the cached info and the entry are removed, so the check does not
     * repeat.
     */
    private fun checkSwitchResult() {
        val entry = DeviceUpgradePoller.getSwitchLanguageInfo(deviceId, context)
        if (entry != null) {
            if (TextUtils.equals(entry.languageName, deviceInfo!!.languageType.value)) {
                view.hideLoading()
            } else {
                view.showSwitchError(null)
                (context as Activity).finish()
            }
        }
        DeviceUpgradePoller.removeDeviceInfo(deviceId)
        DeviceUpgradePoller.removeSwitchLanguageInfo(deviceId, context)
    }

    /**
     * If switchManager.check returns nonzero, the status is recorded and 3 is emitted; if it
     * returns 0, the switch is begun and 1 is emitted.
     */
    internal class SwitchTask(private val presenter: LanguageListPresenter) : Observable.OnSubscribe<Int?> {
        override fun call(subscriber: Subscriber<in Int?>) {
            val status = presenter.switchManager!!.check(presenter.deviceInfoEx)
            if (status != 0) {
                SwitchManager.record(presenter.deviceInfoEx, status)
                subscriber.onNext(3)
            } else {
                SwitchManager.begin(presenter.deviceInfoEx)
                subscriber.onNext(1)
            }
        }
    }

    /**
     * Any step other than 3, including null, opens the progress screen. Step 3 or an error shows a
     * toast and rolls back through switchLanguage.
     */
    internal inner class SwitchObserver(private val presenter: LanguageListPresenter) : Subscriber<Int?>() {
        override fun onNext(step: Int?) {
            presenter.view.dismissWaitingDialog()
            if (step == null || step != 3) {
                DeviceUpgradePoller.putDeviceInfo(deviceId, deviceInfoEx)
                val intent = Intent(context, LanguageSwitchProgressActivity::class.java)
                (context as Activity).startActivityForResult(intent, 1)
            } else {
                presenter.view.showToast(R.string.host_switch_fail)
                presenter.switchLanguage()
            }
        }

        override fun onError(t: Throwable?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showToast(R.string.host_switch_fail)
            presenter.switchLanguage()
        }

        override fun onCompleted() {
        }
    }

    /**
     * On success it selects pendingLanguage and starts the count-down with 5 when
     * hasCountdownDelay is true, otherwise 0. On error it shows the code, rolls back and passes
     * the code, or -1, to ErrorHandler.
     */
    internal inner class FetchCallback(private val presenter: LanguageListPresenter, view: BaseAxiomContract.BaseAxiomView) : AxiomListener<Void?>(view) {
        override fun onSuccess(data: Void?) {
            presenter.selectLanguage(presenter.pendingLanguage)
            DeviceUpgradePoller.startCountDownTimer(presenter.deviceInfoEx, if (presenter.deviceInfoEx.hasCountdownDelay()) 5 else 0)
        }

        override fun onError(ex: BaseException?) {
            presenter.view.dismissWaitingDialog()
            presenter.view.showSwitchError(if (ex != null) ex.errorCode else null)
            presenter.switchLanguage()
            ErrorHandler.handleErrorCode(if (ex != null) ex.errorCode else -1, context)
        }
    }

    /**
     * Restores the language recorded before the switch and clears the pending switch state.
     */
    fun switchLanguage() {
        // Matches the row with the entry's languageCode and writes that code to
        // languageType.value. Because of that write, deviceInfo must be non-null whenever an entry
        // exists.
        val entry = DeviceUpgradePoller.getSwitchLanguageInfo(deviceId, context)
        if (entry != null) {
            selectLanguage(entry.languageCode)
            DeviceUpgradePoller.removeSwitchLanguageInfo(deviceId, context)
            deviceInfo!!.languageType.value = entry.languageCode
        }
        // The cached DeviceInfoEx is dropped even when no entry was found.
        DeviceUpgradePoller.removeDeviceInfo(deviceId)
    }

    /**
     * Clears every row first, so a null or empty name leaves nothing selected and returns without
     * redrawing. Otherwise the first row with an equal name is selected, and the list is redrawn
     * even if nothing matched.
     */
    private fun selectLanguage(name: String?) {
        for (item in languageItems) {
            item.selected = false
        }
        if (TextUtils.isEmpty(name)) {
            return
        }
        for (item in languageItems) {
            if (TextUtils.equals(item.name, name)) {
                item.selected = true
                break
            }
        }
        view.showLanguages(languageItems)
    }
}
