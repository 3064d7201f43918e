/*
 * Activates a device found by a SADP network search. startFlow points the shared SadpSearchHelper
 * state (listener, keyword, retry count, countdown timer) at this presenter and restarts the
 * search. The listener then turns a found SadpDeviceInfo into deviceInfo. activate runs
 * ActivateCallable on a new thread, which calls ActivateManager with the device's full serial
 * number and the entered password and maps the SADP error code to a result. activate and
 * startConnect both work on the deviceInfo that the search callback sets.
 */
package unnamed

import unnamed.ActivateFlowContract.ActivateFlowPresenter
import unnamed.ActivateFlowContract.ActivateFlowView

import android.content.Context
import com.mivarex.mira.add.component.activate.ActivateContract
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.ys.pub.ap.ApDeviceInfo
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.mivarex.ys.pub.utils.SadpUtils
import unnamed.SadpSearchHelper.SadpSearchTimer
import java.util.concurrent.Callable
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * SADP设备激活Presenter
 */
class SadpActivatePresenter(view: ActivateFlowContract.ActivateFlowView, configInfo: ApConfigInfo) :
    BaseApConnectPresenter(view, configInfo) {

    companion object

    /**
     * SADP激活可调用，最多尝试3次
     */
    class ActivateCallable(
        private val presenter: SadpActivatePresenter,
        private val password: String
    ) : Callable<ActivateContract.ActivateResult> {
        /**
         * This allows three calls to ActivateManager.activate, and only codes not matched below
         * use up a try.
         */
        private val maxAttempts = 3

        override fun call(): ActivateContract.ActivateResult {
            val result = ActivateContract.ActivateResult()
            ActivateManager.getInstance()
            var attempt = 0
            while (attempt < maxAttempts) {
                // The loop stops early once the view is detached and returns the result as it
                // stands, which is untouched on the first pass.
                if (presenter.view == null) {
                    return result
                }
                LogHelper2.logInfo("ActivateManager", "doInBackground aaa i=${attempt}serialNo:${presenter.deviceInfo!!.fullSerialNo}|pwd:******")
                result.resultCode = ActivateManager.getInstance().activate(
                    presenter.deviceInfo!!.fullSerialNo,
                    password
                )
                result.message = ActivateManager.getInstance().getLastErrorName()
                result.subCode = ActivateManager.getInstance().sadp.SADP_GetLastError()
                LogHelper2.logInfo("ActivateManager", "doInBackground aaa i=${attempt}errorName=${result.message},errorCode = ${result.subCode},cuurent resultCode = ${result.resultCode}")
                // Codes 1 and 2021 end with success, and 2021 also forces resultCode to 1. Code
                // 2020 ends at once without setting success. Any other code tries again, and after
                // the third such code the last attempt's result is returned with success never
                // set.
                when (result.subCode) {
                    1 -> {
                        result.success = true
                        return result
                    }
                    2020 -> {
                        return result
                    }
                    2021 -> {
                        result.resultCode = 1
                        result.success = true
                        return result
                    }
                    else -> {
                        attempt++
                        continue
                    }
                }
            }
            return result
        }
    }

    override fun startFlow() {
        markConfigured()
        view?.hideLoading()
        view?.navigateNext()
        // 使用SadpSearchHelper进行SADP扫描
        val searchKeyword = configInfo!!.ssid
        // The listener is a single shared slot on SadpSearchHelper, so starting this flow replaces
        // whatever listener was there before.
        SadpSearchHelper.listener = (object : SadpSearchListener {
            override fun onTick() {
                this@SadpActivatePresenter.view?.navigateNext()
            }

            // The access point password becomes the verify code of the converted device.
            override fun onDeviceFound(sadpDeviceInfo: SadpDeviceInfo) {
                this@SadpActivatePresenter.view?.showLoading()
                this@SadpActivatePresenter.deviceInfo = ApDeviceInfo.convertBySadp(sadpDeviceInfo)
                this@SadpActivatePresenter.deviceInfo?.verifyCode = this@SadpActivatePresenter.configInfo!!.password
                this@SadpActivatePresenter.view?.showDeviceInfo(this@SadpActivatePresenter.deviceInfo!!)
            }

            override fun onFinish() {
                this@SadpActivatePresenter.state = 0
                this@SadpActivatePresenter.view?.showLoading()
                this@SadpActivatePresenter.view?.showLoading2()
            }
        })
        // A search already in progress is only logged here. The code below still stops SADP and
        // starts a new search and timer.
        if (SadpSearchHelper.countdown > 0 && SadpSearchHelper.countDownTimer != null) {
            Logger2.log("SadpSearchHelper", "it is searching now,do not request repeatedly")
        }
        SadpSearchHelper.searchKeyword = searchKeyword
        SadpSearchHelper.retryCount = 1
        SadpUtils.callSadpMethod("SADP_Stop()")
        SadpSearchHelper.startSadp()

        // The old countdown is cancelled before a new SadpSearchTimer takes its place in the
        // shared field.
        with(SadpSearchHelper.countDownTimer) { this?.cancel() }
        SadpSearchHelper.countDownTimer = SadpSearchTimer()
        with(SadpSearchHelper.countDownTimer) {
            this?.start()
        }
    }

    override fun startConnect(context: Context?) {
        // This does nothing until a search callback has filled deviceInfo.
        deviceInfo?.let { device -> configureDevice(device, context) }
    }

    override fun cancel() {
        SadpSearchHelper.resetSearchState()
    }

    override fun activate(pwd: String) {
        view?.hideLoading()
        val activateObservable = Observable.fromCallable(ActivateCallable(this, pwd))
        val subscriber = object : Subscriber<ActivateContract.ActivateResult>() {
            override fun onNext(result: ActivateContract.ActivateResult?) {
                this@SadpActivatePresenter.view?.showLoading()
                if (result != null) {
                    val activateView = this@SadpActivatePresenter.view
                    if (activateView != null) {
                        val serialNo: String = this@SadpActivatePresenter.deviceInfo!!.fullSerialNo
                        activateView.showActivateResult(result)
                    }
                }
            }

            // A thrown error only changes the loading state, and no result reaches the view.
            override fun onError(e: Throwable?) {
                this@SadpActivatePresenter.view?.showLoading()
            }

            override fun onCompleted() {
            }
        }
        val jIo = Schedulers.newThread()
        val jMainThread = AndroidSchedulers.mainThread()
        subscribeWithSchedulers(activateObservable, subscriber, jIo, jMainThread)
    }

    override fun detachView() {
        super.detachView()
        // Besides the base detach, this ends the shared SADP search that startFlow began.
        SadpSearchHelper.stopSadpSearch()
    }

    override fun getHikName(configInfo: ApConfigInfo?): String? {
        return "Hik" + configInfo!!.password
    }
}
