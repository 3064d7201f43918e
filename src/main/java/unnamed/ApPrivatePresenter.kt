/*
 * Drives the two device requests of activation from the activate screen. onFailed, whose error
 * argument carries the admin password, activates the device. onResult, given the verification code
 * and password, enables the device's cloud service as user admin. Each request runs inside
 * Observable.fromCallable, with a new-thread scheduler for the work and the main-thread scheduler
 * for the view. Both requests parse the XML answer with the same tag helpers.
 */
package unnamed

import com.mivarex.mira.add.component.activate.ActivateContract
import com.mivarex.ys.pub.ap.ApDeviceInfo
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.regex.Pattern

/**
 * Activation of a device that speaks ISAPI on its own access point (AP_TYPE.HIK_PRIVATE_ISAPI),
 * straight over HTTP (ApHttpClient) at the address and HTTP port the search found: onFailed
 * activates it with the typed admin password, onResult turns on its cloud service with the
 * verification code. The device answers an ISAPI ResponseStatus: statusCode 1 is success; the
 * result code shown on failure is the device's errorCode (or its statusCode).
 */
class ApPrivatePresenter(val deviceInfo: ApDeviceInfo, view: ActivateContract.ActivateView) : ActivateContract.ActivatePresenter(view) {

    override fun onFailed(error: String) {
        val password = error
        view?.onDone()
        val observable = Observable.fromCallable {
            val result = ActivateContract.ActivateResult()
            try {
                val response = ApHttpClient.activate(deviceInfo.ipV4Address, deviceInfo.httpPort, password)
                // Reading the body with string() also closes it, so the Response needs no further
                // closing.
                val body = response.body()?.string() ?: ""
                val status = statusOf(body, response.code())
                result.success = status == 1
                // Failure reports the device's error code: statusCode 4 with no errorCode gives
                // resultCode 4. subCode keeps the raw status.
                result.resultCode = if (status == 1) 1 else errorOf(body, status)
                result.subCode = status
                result.message = tag(body, "subStatusCode") ?: ""
            } catch (e: Exception) {
                result.success = false
                result.resultCode = 0
                result.message = e.message ?: ""
            }
            result
        }
        subscribeWithSchedulers(observable, object : Subscriber<ActivateContract.ActivateResult>() {
            override fun onCompleted() {
                view?.showLoading()
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(result: ActivateContract.ActivateResult?) {
                result?.let { view?.onActivateResult(it, password) }
            }
        }, Schedulers.newThread(), AndroidSchedulers.mainThread())
    }

    override fun onResult(code: String, s: String) {
        val verificationCode = code
        val password = s
        view?.hideLoading()
        val observable = Observable.fromCallable {
            val result = ActivateContract.SetServerResult()
            try {
                val response = ApHttpClient.setServerStatus(deviceInfo.ipV4Address, deviceInfo.httpPort, "admin", password, verificationCode)
                val body = response.body()?.string() ?: ""
                val status = statusOf(body, response.code())
                result.success = status == 1
                // Here success reports resultCode 0, where activation reports 1; on an exception
                // resultCode keeps the SetServerResult default.
                result.resultCode = if (status == 1) 0 else errorOf(body, status)
            } catch (e: Exception) {
                result.success = false
            }
            // Set on the worker thread, before the result reaches the view.
            checked = result.success
            result
        }
        subscribeWithSchedulers(observable, object : Subscriber<ActivateContract.SetServerResult>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                view?.showLoading()
            }

            override fun onNext(result: ActivateContract.SetServerResult?) {
                view?.showLoading()
                result?.let { view?.onServerSet(it.success, it.resultCode) }
            }
        }, Schedulers.newThread(), AndroidSchedulers.mainThread())
    }

    companion object {
        /** The ResponseStatus statusCode; without one, an HTTP 2xx counts as 1 (success). */
        private fun statusOf(body: String, httpCode: Int): Int {
            // A non-numeric statusCode counts as absent. A statusCode of 1 gives 1; no statusCode
            // with HTTP 200 gives 1; none with HTTP 401 gives 401.
            val status = tag(body, "statusCode")?.toIntOrNull()
            return status ?: if (httpCode in 200..299) 1 else httpCode
        }

        private fun errorOf(body: String, status: Int): Int = tag(body, "errorCode")?.toIntOrNull() ?: status

        private fun tag(body: String, name: String): String? {
            // Takes the first element of that name and trims its whitespace. The value stops at
            // the next '<', so an element holding child elements gives null.
            val m = Pattern.compile("<$name>\\s*([^<]*?)\\s*</$name>").matcher(body)
            return if (m.find()) m.group(1) else null
        }
    }
}
