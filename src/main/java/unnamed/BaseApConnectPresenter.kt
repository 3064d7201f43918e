/*
 * Provisions a device's Wi-Fi through the device's own access point. switchToApWifi moves the
 * phone onto the "HAP_" network. configureDevice then calls the device over HTTP: it first fetches
 * security parameters, which WifiListParser parses. ConfigWifiAction then sends an authenticated
 * PUT carrying the cached home Wi-Fi credentials, and ConfigWifiSubscriber turns the reply into
 * view calls. The synchronized state field is shared by all these callbacks, and every failure
 * path sets it back to 0 so the flow can start again.
 */
package unnamed

import unnamed.ActivateFlowContract.ActivateFlowPresenter
import unnamed.ActivateFlowContract.ActivateFlowView

import com.mivarex.mira.R

import android.content.Context
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.mira.add.component.wificonfig.ap.http.ApConfigReq
import com.mivarex.mira.add.component.wificonfig.ap.http.ApWifiConfigResp
import com.mivarex.mira.add.component.wificonfig.ap.http.ApWifiListResp
import com.mivarex.ys.pub.ap.ApDeviceInfo
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil
import com.videogo.restful.exception.VideoGoNetSDKException
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import rx.Observable
import rx.Subscriber
import rx.functions.Func1
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Callable

/**
 * view must be non-null, because the constructor passes view!! to the superclass.
 */
abstract class BaseApConnectPresenter constructor(view: ActivateFlowView?, protected val configInfo: ApConfigInfo?) : ActivateFlowPresenter(view!!) {
    /**
     * Stays null until a subclass assigns it, and startConnect does nothing while it is null.
     */
    protected var deviceInfo: ApDeviceInfo? = null

    /**
     * 配网状态，标识配网过程中的动作
     * 0: 准备（连接ap wifi）、1：切换wifi中、3：发送配网http中。
     */
    @get:Synchronized
    var state: Int

    /**
     * Sets 2, which the guard in switchToApWifi rejects, so no new switch starts until some path
     * sets state back to 0.
     */
    @Synchronized
    fun markConfigured() {
        state = 2
    }

    /**
     * Goes straight to the HTTP stage, without switching Wi-Fi, using whatever device a subclass
     * has stored.
     */
    open fun startConnect(context: Context?) {
        if (deviceInfo != null) {
            configureDevice(deviceInfo!!, context)
        }
    }

    /**
     * Runs only from state 0 and moves to 1 at once, so a second call made during a switch returns
     * without effect.
     */
    fun switchToApWifi(ssidPostfix: String?, context: Context) {
        if (state != 0) {
            return
        }
        state = 1
        // configInfo must be non-null here. For example, ssid "ABC" and postfix "123" give network
        // "HAP_ABC" with password "AP123".
        val targetSsid = "HAP_" + configInfo!!.ssid
        val targetPwd = "AP$ssidPostfix"

        val helper = HapWifiHelper(context)
        helper.connect(targetSsid, targetPwd, object : HapWifiHelper.Listener {
            override fun onStart() {
                if (view != null) {
                    view!!.showMessage(context.getString(R.string.hc_add_configuring_now_wait))
                }
            }

            override fun onSwitched(result: Int) {
                LogHelper2.logDebug(TAG, "switch wifi:$result")
                if (view != null) {
                    view!!.showLoading()
                }
                // Checks the SSID actually joined rather than trusting result. On a match the flow
                // continues and state stays 1; otherwise state returns to 0 so the switch can be
                // retried.
                if (HapWifiHelper.isConnected(targetSsid, context)) {
                    this@BaseApConnectPresenter.startFlow()
                } else {
                    if (view != null) {
                        view!!.showSuccess()
                    }
                    state = 0
                }
                //回收
                helper.listener = null
                helper.release()
            }
        })
    }

    /**
     * state becomes 3 before the IP check, so a blank IP returns with state left at 3.
     */
    fun configureDevice(deviceInfo: ApDeviceInfo, context: Context?) {
        state = 3
        val ipAddress = deviceInfo.ipV4Address
        if (ipAddress.isNullOrBlank()) {
            LogHelper2.logInfo(TAG, "sadp Search Device IP is blank!!!")
            return
        }
        if (view != null) {
            view!!.hideLoading()
        }
        // The GET runs only when BasePresenter2.subscribe subscribes, and it yields the raw
        // Response for the map step.
        val securityInfoCall = Observable.fromCallable<Any?>(SecurityInfoCall(ipAddress, deviceInfo))
        // WifiListParser turns the Response into ApWifiListResp, and any failure reaches onError
        // as VideoGoNetSDKException.
        val securityInfoObservable = securityInfoCall.map(WifiListParser)
        BasePresenter2.subscribe(this, securityInfoObservable, object : Subscriber<ApWifiListResp?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                this@BaseApConnectPresenter.state = 0
                if (view != null) {
                    view!!.showLoading()
                }
                if (view != null) {
                    view!!.showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
                }
            }

            override fun onNext(wifiListInfo: ApWifiListResp?) {
                // The WifiConfig request needs SecurityInfo (salt, iterations, challenge), so it
                // is nested here and starts only after a reply with statusCode 1. Any other reply
                // takes the same reset path as onError.
                if ((wifiListInfo != null) && (wifiListInfo.SecurityInfo != null) && (wifiListInfo.statusCode == 1)) {
                    val configWifiObservable = Observable.create<ApWifiConfigResp?>(ConfigWifiAction(this@BaseApConnectPresenter, deviceInfo, wifiListInfo.SecurityInfo, context))
                    BasePresenter2.subscribe(this@BaseApConnectPresenter, configWifiObservable, ConfigWifiSubscriber(this@BaseApConnectPresenter))
                } else {
                    state = 0
                    if (view != null) {
                        view!!.showLoading()
                    }
                    if (view != null) {
                        view!!.showToast(R.string.hc_public_kNetDvrErrorNetworkConnectFail)
                    }
                }
            }
        })
    }

    /**
     * Throws any IOException from execute, which the observable delivers as an error.
     */
    private class SecurityInfoCall(private val ipAddress: String, private val deviceInfo: ApDeviceInfo) : Callable<Any?> {
        @Throws(IOException::class)
        override fun call(): Any {
            val request = Request.Builder().url("http://" + ipAddress + ":" + deviceInfo.httpPort + "/PreNetwork/SecurityAndAccessPoint?format=json").build()
            return ApHttpClient.getClient().newCall(request).execute()
        }
    }

    /**
     * Maps the three results of buildConfigRequest: null and Exception become onError, and a
     * Response is parsed into ApWifiConfigResp.
     */
    private class ConfigWifiAction(private val presenter: BaseApConnectPresenter, private val deviceInfo: ApDeviceInfo, private val securityInfo: ApWifiListResp.SecurityInfo?, private val context: Context?) : Observable.OnSubscribe<ApWifiConfigResp?> {
        override fun call(subscriber: Subscriber<in ApWifiConfigResp?>?) {
            val result: Any? = buildConfigRequest(deviceInfo, securityInfo, context)
            if (result != null) {
                if (result is Exception) {
                    subscriber!!.onError(result)
                } else if (result is Response) {
                    val response: Response? = result
                    val bodyS: String? = response!!.body()?.string()
                    LogHelper2.logDebug(TAG, "configWifi() Response:$bodyS")
                    val configWifiResp: ApWifiConfigResp? = JsonHelper.fromJson<ApWifiConfigResp>(bodyS.orEmpty(), ApWifiConfigResp::class.java)
                    // A body that fails to parse reaches the subscriber as onError(null), which
                    // ConfigWifiSubscriber accepts by skipping its log line.
                    if (configWifiResp != null) {
                        subscriber!!.onNext(configWifiResp)
                    } else {
                        subscriber!!.onError(null)
                    }
                }
            } else {
                subscriber!!.onError(null)
            }
            subscriber!!.onCompleted()
        }
    }

    /**
     * Reaches view and state through the presenter reference it is given, because a nested class
     * has no outer instance.
     */
    private class ConfigWifiSubscriber(private val presenter: BaseApConnectPresenter) : Subscriber<ApWifiConfigResp?>() {
        override fun onCompleted() {
        }

        /**
         * Resets state to 0 whatever the cause, so switchToApWifi can run again.
         */
        override fun onError(throwable: Throwable?) {
            if (throwable != null) {
                LogHelper2.logInfo(TAG, "configWifi() error response:" + JsonHelper.toJson(throwable))
            }
            presenter.state = 0
            if (presenter.view != null) {
                presenter.view!!.showToast(R.string.hc_public_operational_fail)
            }
            if (presenter.view != null) {
                presenter.view!!.showLoading()
            }
        }


        /**
         * statusCode 1 leaves state at 3, and any other code resets it to 0. Code 4 goes to
         * showTimeout unless errorCode is the one excluded value, and all other codes go to
         * showErrorCode. A null response only triggers showLoading.
         */
        override fun onNext(configWifiResp: ApWifiConfigResp?) {
            if (presenter.view != null) {
                presenter.view!!.showLoading()
            }
            if (configWifiResp != null && configWifiResp.statusCode == 1) {
                if (presenter.view != null) {
                    presenter.view!!.showFailure()
                }
            } else if (configWifiResp != null) {
                presenter.state = 0
                if (configWifiResp.statusCode == 4 && configWifiResp.errorCode != 1073774603) {
                    if (presenter.view != null) {
                        presenter.view!!.showTimeout()
                    }
                } else {
                    if (presenter.view != null) {
                        presenter.view!!.showErrorCode(configWifiResp.errorCode)
                    }
                }
            }
        }
    }

    /**
     * The catch also wraps the blank-body exception, so callers only ever see
     * VideoGoNetSDKException from this step.
     */
    private object WifiListParser : Func1<Any?, ApWifiListResp?> {
        override fun call(o: Any?): ApWifiListResp? {
            // A null input, or any value that is not a Response, fails here and is not parsed.
            val resp: Response? = o as Response?
            if (resp == null) {
                throw VideoGoNetSDKException()
            }

            try {
                val bodyS: String? = resp.body()?.string()
                if (bodyS.isNullOrBlank()) {
                    throw VideoGoNetSDKException()
                }
                return JsonHelper.fromJson(bodyS, ApWifiListResp::class.java)
            } catch (e: Exception) {
                throw VideoGoNetSDKException()
            }
        }
    }

    /**
     * Also stops the SADP device search when the view detaches.
     */
    override fun detachView() {
        super.detachView()
        SadpSearchHelper.stopSadpSearch()
    }

    /**
     * state has no initializer, so this block gives the starting value 0, which the guard in
     * switchToApWifi needs.
     */
    init {
        state = 0
    }

    /**
     * configInfo must be non-null, and subclasses may override. For example, password "x1" gives
     * "Hikx1".
     */
    open fun getHikName(configInfo: ApConfigInfo?): String? {
        return "Hik" + configInfo!!.password
    }

    companion object {
        private const val TAG = "BaseApConnectPresenter"

        /**
         * Returns null when the device IP is blank, a bare Exception when computeAuth yields null,
         * and otherwise the executed Response. Callers must check which of these three they get.
         */
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun buildConfigRequest(deviceInfo: ApDeviceInfo, securityInfo: ApWifiListResp.SecurityInfo?, context: Context?): Any? {
            // The AP password comes from ApConfigManager rather than the presenter's configInfo,
            // and that config must already be set.
            val apPassword: String? = ApConfigManager.getApConfigInfo()!!.password
            val ip: String? = deviceInfo.ipV4Address
            if (ip.isNullOrBlank()) {
                return null
            }
            // context and the cached Wi-Fi info must both be non-null, or the force-unwraps throw.
            val apWifiInfo: ApConfigDataCacheUtil.WifiInfo? = ApConfigDataCacheUtil.loadWifiInfo(context!!)
            val ssid: String? = apWifiInfo!!.wifiSSId
            val wifiPassword: String? = apWifiInfo.password
            var requestData: ApConfigReq? = ApConfigReq()
            // The request carries authInfo.password in place of the plain cached Wi-Fi password.
            // computeAuth also supplies the authorization and iv used below.
            val authInfo: AuthCrypto.AuthInfo? = AuthCrypto.computeAuth(apPassword, securityInfo!!.salt, ssid, wifiPassword, securityInfo.iterations, securityInfo.challenge)
            if (authInfo == null) {
                return Exception()
            }
            requestData!!.authorization = authInfo.authorization
            requestData.WifiInfo = ApConfigReq.WifiInfo()
            requestData.WifiInfo!!.ssid = ssid
            requestData.WifiInfo!!.password = authInfo.password
            val json: String? = JsonHelper.toJson(requestData)

            // The iv travels in the query string, while the authorization is sent both in the JSON
            // body and in the header.
            val url: String? = "http://" + ip + ":" + deviceInfo.httpPort + "/PreNetwork/WifiConfig?format=json&iv=" + authInfo.iv
            val body: RequestBody = RequestBody.create(MediaType.parse("application/json;utf-8"), json)
            val request: Request = Request.Builder().url(url).put(body).addHeader("Authorization", authInfo.authorization).build()
            return ApHttpClient.getClient().newCall(request).execute()
        }
    }
}
