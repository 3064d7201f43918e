/*
 * Activates a device over its ISAPI HTTP interface once it has been reached through the device's
 * access point. startFlow either fills deviceInfo from the config and starts an IP search, or
 * falls back to state 0. In the search path, IsapiSearchListener copies the found address into
 * configInfo.ipPort and deviceInfo. activate then runs a key exchange on a new thread: it makes an
 * RSA key pair, sends the public key, and RSA-decrypts the device's challenge. encryptPassword
 * turns that challenge and the user's password into the value sent in the activation request.
 * RetryDelayFunc and the subscriber share one attempt counter.
 */
package unnamed

import unnamed.ActivateFlowContract.ActivateFlowPresenter
import unnamed.ActivateFlowContract.ActivateFlowView

import com.hikvision.ezviz.lib.encypt.Base64
import com.mivarex.mira.add.component.activate.ActivateContract
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.ys.pub.ap.AP_TYPE
import com.mivarex.ys.pub.ap.ApDeviceInfo
import com.mivarex.ys.pub.ap.FIXED_IP
import com.mivarex.ys.pub.encrypt.AESUtils
import com.mivarex.ys.pub.encrypt.RSAUtils
import com.mivarex.ys.pub.utils.IsapiSearchHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * ISAPI设备激活Presenter
 */
class ApIsapiActivatePresenter(view: ActivateFlowContract.ActivateFlowView, configInfo: ApConfigInfo) :
    BaseApConnectPresenter(view, configInfo) {

    companion object {
        /**
         * ISAPI密码加密算法
         * 步骤：
         * 1. 将randomHex字节转为字符串并按16进制解码得到密钥
         * 2. 用此密钥加密randomHex字节本身
         * 3. 用此密钥加密(用户密码+padding到16字节)
         * 4. 拼接第一次结果的前16字节与第二次结果
         * 5. 将包含二进制的字节数组转换为16进制字符串
         * 6. 对16进制字符串进行Base64编码
         */
        @JvmStatic
        @Throws(Exception::class)
        fun encryptPassword(randomHexBytes: ByteArray, password: String): String {
            // The decrypted challenge bytes are read as text and HexCodec turns that text into the
            // AES key, while the same raw bytes are also the plaintext of the first encryption.
            val randomHexStr = String(randomHexBytes)
            LogHelper2.logDebug("NewApConnectDeviceWifiISAPIPresenter", "randomHex:******")
            val randomHex = HexCodec.decode(randomHexStr)

            // 第一次AES加密：randomHex字节本身
            val firstEncrypted = AESUtils.encrypt(randomHex, randomHexBytes, "AES/CBC/NoPadding")

            // 第二次AES加密：用户密码（padding到16字节）
            val passwordBytes = password.toByteArray()
            // Rounds the password length up to a multiple of 16, with at least 16: an empty or
            // 5-byte password gives 16 bytes, a 16-byte password gives (16+15)/16*16 = 16, and a
            // 20-byte password gives 32.
            val secondBuf = ByteArray(maxOf(16, (passwordBytes.size + 15) / 16 * 16))
            for (i in 0..15) {
                secondBuf[i] = 0  // padding
            }
            // The password sits left-aligned in whole 16-byte blocks, and any bytes after it stay
            // zero. CBC with NoPadding needs input in whole 16-byte blocks.
            System.arraycopy(passwordBytes, 0, secondBuf, 0, passwordBytes.size)
            val secondEncrypted = AESUtils.encrypt(randomHex, secondBuf, "AES/CBC/NoPadding")

            // 拼接两个加密结果
            val combined = ByteArray(secondEncrypted.size + 16)
            // Only the first 16 bytes of the first ciphertext are kept, so the combined array is
            // 16 bytes plus the whole second ciphertext. For a 20-byte password that is 16 + 32 =
            // 48 bytes before hex and Base64 encoding.
            System.arraycopy(firstEncrypted, 0, combined, 0, 16)
            System.arraycopy(secondEncrypted, 0, combined, 16, secondEncrypted.size)

            // 转为16进制字符串
            val hexString = HexCodec.encode(combined)
            // Base64编码
            return Base64.encode(hexString.toByteArray())
        }
    }

    override fun startFlow() {
        markConfigured()
        // ISAPI类型且已有设备IP时，按IP搜索设备
        if (configInfo!!.apType == AP_TYPE.HIK_PRIVATE_ISAPI && configInfo!!.ipPort != null) {
            val info = ApDeviceInfo()
            info.deviceSerialNo = configInfo!!.ssid
            info.verifyCode = configInfo!!.password
            deviceInfo = info
            view?.navigateNext()
            IsapiSearchHelper.startSearchByIp(configInfo!!.fixedIp!!, IsapiSearchListener(this))
        } else {
            // Any other access point type, or a missing address, leaves the flow at state 0
            // without a search.
            state = 0
            view?.showLoading2()
        }
    }

    override fun cancel() {
    }

    override fun activate(pwd: String) {
        // This is the shared attempt budget. RetryDelayFunc decrements it on each failure and
        // retries while it stays above zero. Errors on the first and second attempts (3 to 2, 2 to
        // 1) each wait one second and resubscribe. The third error (1 to 0) is passed on to
        // onError.
        val maxRetryNum = AtomicInteger(3)
        val activateObservable = Observable.fromCallable {
            val activateResult = ActivateContract.ActivateResult()
            // 步骤1：生成RSA密钥对
            val rsaKeyPair = RSAUtils.generateKeyPair()
            val publicKey = RSAUtils.getPublicKey(rsaKeyPair)
            val modulus = RSAUtils.getPublicKeyBytes(rsaKeyPair)
            val privateKey = RSAUtils.getPrivateKey(rsaKeyPair)

            // 公钥转Base64
            val publicKeyHex = HexCodec.encode(modulus)
            // The public key bytes go to the device as hex text wrapped in Base64. The challenge
            // that comes back is unwrapped the same way in reverse (Base64, then hex text, then
            // bytes) before RSA decryption.
            val publicKeyBase64 = Base64.encode(publicKeyHex.toByteArray())
            LogHelper2.logDebug("HikTestActivity", "privateKey:******")
            LogHelper2.logDebug("HikTestActivity", "publicKey:${publicKey}")
            LogHelper2.logDebug("HikTestActivity", "publicKeyBase64:${publicKeyBase64}")

            // 步骤2：获取加密挑战串randomHex
            LogHelper2.logDebug("HikTestActivity", "-----获取挑战串-----")
            val ip = configInfo!!.ipPort!!.getIp()
            val port = configInfo!!.ipPort!!.getPort()
            val exchangeResponse = ApHttpClient.exchangeKey(ip, port, publicKeyBase64)
            // A missing response or body throws here, which fails the attempt and sends it through
            // the retry logic.
            val challengeXml = exchangeResponse?.body()?.string()!!
            val encryptedChallenge = XmlHelper.getXmlValue(challengeXml,"key")
            val challengeBase64 = Base64.decode(encryptedChallenge)
            val challengeRandomHex = String(challengeBase64)

            // 解密randomHex
            LogHelper2.logDebug("HikTestActivity", "RSA 解密前的挑战串:${challengeRandomHex}")
            val encryptedKey = HexCodec.decode(challengeRandomHex)
            val decryptedRandomHexBytes = RSAUtils.decryptByPrivateKey(encryptedKey, privateKey)

            LogHelper2.logDebug("NewApConnectDeviceWifiISAPIPresenter", "-----开始激活-----")
            LogHelper2.logDebug("NewApConnectDeviceWifiISAPIPresenter", "输入密码：******")
            val passwordEncrypt = encryptPassword(decryptedRandomHexBytes, pwd)
            LogHelper2.logDebug("NewApConnectDeviceWifiISAPIPresenter", "passwordEncrypt:${passwordEncrypt}")

            // 激活请求
            val activateResponse = ApHttpClient.sendActivate(configInfo!!.ipPort!!.getIp(),configInfo!!.ipPort!!.getPort(), passwordEncrypt)
            val activateResXml = activateResponse?.body()?.string()!!
            val subStatusCode = XmlHelper.getXmlValue(activateResXml,"subStatusCode")

            // The status is mapped as follows. "ok" in any casing is success with resultCode 1.
            // Exactly "riskPassword" gives subCode 2020 with success left unset. Anything else,
            // including a missing value, gives subCode 0. These answers are returned rather than
            // thrown, so they are never retried.
            if ("ok" == subStatusCode?.lowercase()) {
                activateResult.resultCode = 1
                activateResult.success = true
            } else if ("riskPassword" == subStatusCode) {
                activateResult.subCode = 2020
            } else {
                activateResult.subCode = 0
            }
            activateResult
        }.retryWhen(RetryDelayFunc(maxRetryNum))

        val subscriber = object : Subscriber<ActivateContract.ActivateResult>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                // This decrement also lowers the counter shared with RetryDelayFunc. Once the
                // attempts are spent, the view gets a failed result (success false).
                if (maxRetryNum.decrementAndGet() <= 0) {
                    view?.showLoading()
                    view?.showActivateResult(ActivateContract.ActivateResult())
                }
            }

            // This receives the result of any attempt that finished without throwing, whether the
            // device accepted the password or not.
            override fun onNext(result: ActivateContract.ActivateResult?) {
                view?.showLoading()
                if (result != null) {
                    view?.showActivateResult(result)
                }
            }
        }
        // Network calls and key generation get their own thread, and the Android main-thread
        // scheduler is passed along for the subscriber side.
        val jIo = Schedulers.newThread()
        val jMainThread = AndroidSchedulers.mainThread()
        subscribeWithSchedulers(activateObservable, subscriber, jIo, jMainThread)
    }

    override fun getHikName(configInfo: ApConfigInfo?): String? {
        return "Hik" + configInfo!!.password
    }

    /**
     * ISAPI搜索回调
     */
    class IsapiSearchListener(private val presenter: ApIsapiActivatePresenter) : ApSearchListener {
        /**
         * The found address is stored in configInfo.ipPort, which activate later reads for both
         * requests. It is also copied, with the activation and platform flags, into deviceInfo
         * before the device is shown.
         */
        override fun onDeviceFound(apInfo: ApDeviceInfo, ipPort: FIXED_IP.IP_PORT) {
            presenter.view?.showLoading()
            presenter.configInfo!!.ipPort = ipPort
            presenter.deviceInfo!!.ipV4Address = ipPort.getIp()
            presenter.deviceInfo!!.httpPort = ipPort.getPort()
            presenter.deviceInfo!!.isActivated = apInfo.isActivated
            presenter.deviceInfo!!.enableHCPlatform = apInfo.enableHCPlatform
            presenter.deviceInfo!!.isOpenHCPlatform = apInfo.isOpenHCPlatform
            presenter.view?.showDeviceInfo(presenter.deviceInfo!!)
        }

        override fun onSearchStart() {
            presenter.view?.navigateNext()
        }

        /**
         * When the search stops, the flow returns to state 0, as startFlow does when no search is
         * made.
         */
        override fun stopSearch() {
            presenter.view?.showLoading()
            presenter.state = 0
            presenter.view?.showLoading2()
        }

        override fun isRunning(): Boolean {
            return presenter.view == null
        }
    }

    private class RetryDelayFunc(private val retryCount: AtomicInteger) :
        Func1<Observable<out Throwable>, Observable<*>> {
        override fun call(t: Observable<out Throwable>): Observable<*> {
            // Each error from the source goes through RetryDelayHandler. A timer emission causes a
            // resubscribe, and a returned error ends the retries.
            return t.flatMap(RetryDelayHandler(this))
        }

        private class RetryDelayHandler(private val outer: RetryDelayFunc) : Func1<Throwable, Observable<Long>> {
            override fun call(attempt: Throwable): Observable<Long> {
                if (outer.retryCount.decrementAndGet() > 0) {
                    return Observable.timer(1, TimeUnit.SECONDS)
                }
                return Observable.error(attempt)
            }
        }
    }
}
