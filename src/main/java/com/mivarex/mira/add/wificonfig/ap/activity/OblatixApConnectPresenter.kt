package com.mivarex.mira.add.wificonfig.ap.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.INT_PTR
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.hikvision.netsdk.NET_DVR_WIFI_CFG
import com.hikvision.wifi.configuration.BaseUtil
import com.mivarex.ys.pub.utils.ApConfigDataCacheUtil
import com.videogo.app.BasePresenter
import com.videogo.common.NetworkManager
import com.videogo.exception.BaseException
import java.util.Arrays
import unnamed.AddDeviceData
import unnamed.ApSsidPrefixResolver
import unnamed.HapWifiHelper
import unnamed.LocalInfo
import unnamed.Logger2
import rx.Observable
import com.mivarex.mira.R as ResourceIds
import unnamed.SadpSearchHelper
import rx.Subscriber

/**
 * Reports progress to the view through waiting dialogs and the outcomes onWifiMismatch,
 * onConfigError and onConfigSuccess.
 */
class OblatixApConnectPresenter(private val view: OblatixApConnectWifiContract.View2) :
    BasePresenter(view), OblatixApConnectWifiContract.Presenter {

    /**
     * 连接状态。
     * 0:初始化状态或连接失败状态;
     * 1:连接中;
     * 2:连接至设备wifi成功;
     * 3:配置网络中;
     */
    var connectState = 0
        /**
         * The getter is synchronized on the presenter instance, while writes go through the
         * default setter.
         */
        @Synchronized get
        set

    /**
     * AddDeviceData must already hold the hardware model and add-device type, because the SSID and
     * password prefixes are resolved from them. For example, a name prefix "X_" with suffix "1234"
     * gives the SSID "X_1234".
     */
    fun connectApWifi(ssidSuffix: String, passwordSuffix: String, context: Context) {
        connectState = 1
        val prefix = ApSsidPrefixResolver.resolve(
            AddDeviceData.getInstance().hardwareModel,
            AddDeviceData.getInstance().addDeviceType
        )
        val ssid: String = prefix.wifiNamePrefix + ssidSuffix
        val password: String = prefix.wifiPasswordPrefix + passwordSuffix
        val listener: HapWifiHelper.Callback = object : HapWifiHelper.Callback {
            override fun onSwitchStart() {
                view.showWaitingDialog(context.getString(ResourceIds.string.hc_add_configuring_now_wait))
            }

            override fun onSwitchResult(i: Int) {
                Logger2.info("ApConnectDeviceWifi", "switch wifi:$i")
                view.dismissWaitingDialog()
                // The prefix is resolved again after the switch, so the check uses the
                // AddDeviceData values current at that moment.
                val checkPrefix = ApSsidPrefixResolver.resolve(
                    AddDeviceData.getInstance().hardwareModel,
                    AddDeviceData.getInstance().addDeviceType
                )
                val checkDeviceSSid: String = checkPrefix.wifiNamePrefix + ssidSuffix
                val currentWifiSSID = BaseUtil.getWifiSSID(context)
                // Work continues only when the phone is on Wi-Fi and the current SSID equals the
                // expected device SSID. Otherwise the state resets to 0 and the view reports a
                // mismatch.
                if (NetworkManager.instance.isWifiNetwork() && TextUtils.equals(
                        currentWifiSSID,
                        checkDeviceSSid
                    )
                ) {
                    connectState = 2
                    val deviceSerial: String = AddDeviceData.getInstance().deviceSerial
                    //等待WLAN的访问路由注册成功。
                    val observable =
                        Observable.fromCallable {
                            bindDeviceWifi()
                            val checkPasswordSuccess = true
                            // The device login password is the serial number, or the fixed
                            // fallback when the serial is empty. configWifi uses the same rule.
                            val pwd = if (TextUtils.isEmpty(deviceSerial)) {
                                "smile"
                            } else {
                                deviceSerial;
                            };

                            // Keeps the latest SDK error so it can be thrown after the timeout.
                            // The bare 330000 remains only if no attempt fails.
                            var lastError = BaseException(330000)
                            val start = System.currentTimeMillis()
                            // Retries the login for up to 20 seconds so the hotspot route has time
                            // to come up. Each failed try sleeps 1000 ms, which allows at most
                            // about 20 attempts, and fewer if the login call itself blocks.
                            while (System.currentTimeMillis() - start < 20000) {
                                val lUserID: NET_DVR_DEVICEINFO_V30? = NET_DVR_DEVICEINFO_V30()
                                /** 登录设备 */
                                val loginUserId =
                                    HCNetSDK.getInstance().NET_DVR_Login_V30("192.168.8.1", 8000, "admin", pwd, lUserID)
                                // A non-negative handle means the device answered. The session is
                                // closed at once, because configWifi logs in again.
                                if (loginUserId >= 0) {
                                    HCNetSDK.getInstance().NET_DVR_Logout_V30(loginUserId)
                                    //登录成功，表示已经连接上设备的热点了。
                                    return@fromCallable checkPasswordSuccess
                                } else {
                                    lastError = getLastSdkError()
                                    val errorCode = lastError.errorCode
                                    // These two codes are handled like a successful login: the
                                    // device replied, so its hotspot is reachable.
                                    if (errorCode == 330001
                                        || errorCode == 330017
                                    ) {
                                        //返回密码错误表示设备热点wifi已经可以登录了。
                                        return@fromCallable checkPasswordSuccess;
                                    }
                                    try {
                                        Thread.sleep(1000)
                                    } catch (e: InterruptedException) {
                                        e.printStackTrace()
                                    }
                                }
                                Logger2.d(tag, "NET_DVR_Login is Successful!")
                            }
                            // After 20 seconds without a reply, this error reaches onError below.
                            throw lastError
                        }
                    view.showWaitingDialog()
                    // onNext unbinds the network before configWifi binds it again inside its own
                    // callable.
                    subscribeAsync(observable, object : Subscriber<Boolean>() {
                        override fun onNext(aBoolean: Boolean?) {
                            unbindDeviceWifi()
                            view.dismissWaitingDialog()
                            if (aBoolean == true) {
                                // The value is always true here, because the callable either
                                // returns checkPasswordSuccess or throws.
                                configWifi(context)
                            }
                        }

                        override fun onError(e: Throwable?) {
                            unbindDeviceWifi()
                            connectState = 0
                            view.dismissWaitingDialog()
                            // Errors that are not BaseException only reset the state and close the
                            // dialog. The view receives no error callback for them.
                            if (e is BaseException) {
                                val error = e
                                val errorCode = error.errorCode
                                val resultDes = error.message
                                view.onConfigError(errorCode)
                            }
                        }

                        override fun onCompleted() {}
                    })
                } else {
                    connectState = 0
                    view.onWifiMismatch()
                }
            }
        }
        // All follow-up work happens in onSwitchResult once HapWifiHelper finishes the switch.
        HapWifiHelper(context).switchWifi(ssid, password, listener)
    }

    /**
     * Runs only after connectApWifi has confirmed the hotspot. The target Wi-Fi name and password
     * come from ApConfigDataCacheUtil.
     */
    private fun configWifi(context: Context) {
        connectState = 3
        // A null wifiMac becomes an empty string and is written back, so later checks test for
        // emptiness rather than null.
        val alias: String = AddDeviceData.getInstance().wifiMac ?: ""
        AddDeviceData.getInstance().wifiMac = alias
        var name: String
        var pwd: String
        ApConfigDataCacheUtil.loadWifiInfo(context).let {
            name = it.wifiSSId
            pwd = it.password
        }
        val pDevSerialNo: String = AddDeviceData.getInstance().deviceSerial.let { if (TextUtils.isEmpty(it)) "smile" else it }
        val wifiNameByte = name.toByteArray()
        val observable =
            Observable.fromCallable {
                var iUserID = -1
                var net_wifi_cfg: NET_DVR_WIFI_CFG
                val lUserID: NET_DVR_DEVICEINFO_V30? = NET_DVR_DEVICEINFO_V30()
                //1、绑定设备热点网络
                bindDeviceWifi();
                //2、login
                iUserID = HCNetSDK.getInstance().NET_DVR_Login_V30("192.168.8.1", 8000, "admin", pDevSerialNo, lUserID)
                if (iUserID < 0) {
                    //登录设备失败，流程结束
                    throw getLastSdkError()
                }
                Logger2.info(tag, "configWifi() NET_DVR_Login is Successful!")
                //获取无线网络配置信息
                net_wifi_cfg = NET_DVR_WIFI_CFG()
                // The current config is fetched first, so fields not rewritten below keep the
                // device's own values when the config is written back.
                if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(iUserID, 307, -1, net_wifi_cfg)) {
                    //获取配置失败，流程结束
                    throw getLastSdkError()
                }
                Logger2.d(tag, "NET_DVR_GetDVRConfig 获取网络配置信息 is Successful!")
                //3、重设wifi。
                //配置无线网络信息
                net_wifi_cfg.dwMode = 0
                //配置wifi网络名称。
                Arrays.fill(net_wifi_cfg.sEssid, 0.toByte())
                // The field is zero-filled, then the name is copied and truncated to the field
                // size. If the field held 32 bytes, a 40-byte name would keep its first 32.
                System.arraycopy(wifiNameByte, 0, net_wifi_cfg.sEssid, 0, if (wifiNameByte.size > net_wifi_cfg.sEssid.size) net_wifi_cfg.sEssid.size else wifiNameByte.size)
                // An empty cached password selects security 0 and leaves the key fields untouched.
                // Otherwise security is set to 4 and the key bytes and their length are filled in.
                if (TextUtils.isEmpty(pwd)) {
                    //配置无密码无线网.
                    net_wifi_cfg.dwSecurity = 0
                } else {
                    //配置有密码的无线网.
                    net_wifi_cfg.dwSecurity = 4
                    val wifiPassword = pwd.toByteArray()
                    Arrays.fill(net_wifi_cfg.wpa_psk.sKeyInfo, 0.toByte())
                    System.arraycopy(wifiPassword, 0, net_wifi_cfg.wpa_psk.sKeyInfo, 0, wifiPassword.size)
                    net_wifi_cfg.wpa_psk.dwKeyLength = wifiPassword.size
                }
                Logger2.info(tag, "mac:$alias")
                //重新赋值mac地址。
                if (!TextUtils.isEmpty(alias)) {
                    // Copies the six parsed MAC bytes into the Ethernet MAC field; an empty alias
                    // leaves the fetched MAC as it is.
                    System.arraycopy(parseMacAddress(alias), 0, net_wifi_cfg.struEtherNet.byMACAddr, 0, 6)
                }
                val isSetSuc: Boolean = HCNetSDK.getInstance()
                    .NET_DVR_SetDVRConfig(iUserID, 306, -1, net_wifi_cfg)
                // Logout runs before the result check, so the session closes whether or not the
                // set call succeeded.
                HCNetSDK.getInstance().NET_DVR_Logout_V30(iUserID);
                if (!isSetSuc) {
                    //设置配置失败，退出登录。
                    throw getLastSdkError()
                }
                return@fromCallable true;
            }
        subscribeAsync(observable, object : Subscriber<Boolean>() {
            // On success the state stays at 3; only onError resets it to 0.
            override fun onNext(aBoolean: Boolean?) {
                unbindDeviceWifi()
                view.dismissWaitingDialog()
                Logger2.notice(tag, "配置网络成功")
                view.onConfigSuccess()
            }

            override fun onError(e: Throwable?) {
                unbindDeviceWifi()
                connectState = 0
                view.dismissWaitingDialog()
                Logger2.notice(tag, "配置网络失败")
                if (e is BaseException) {
                    val error = e
                    val errorCode = error.errorCode
                    val resultDes = error.message
                    view.onConfigError(errorCode)
                }
            }

            override fun onCompleted() {}
        })
    }

    /**
     * Besides the base cleanup, stops the SADP search through SadpSearchHelper.
     */
    public override fun onDestroy() {
        super.onDestroy()
        SadpSearchHelper.stopSadpSearch()
    }

    companion object {
        private val tag = OblatixApConnectPresenter::class.java.simpleName

        fun bindDeviceWifi() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return
            }
            Logger2.d(tag, "bindDeviceWifi  start ...........................")
            try {
                val mConnectivityManager =
                    LocalInfo.getInstance().context
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (mConnectivityManager == null) {
                    Logger2.d(tag, "bindDeviceWifi mConnectivityManager 为空")
                    return
                }
                val networks = mConnectivityManager.allNetworks
                for (network in networks) {
                    val networkInfo = mConnectivityManager.getNetworkInfo(network)
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        Logger2.d(
                            tag,
                            "bindProcessToNetwork :" + networkInfo.toString() + ",current wifi ssid:" + BaseUtil.getWifiSSID(LocalInfo.getInstance().context)
                        )
                        val b = mConnectivityManager.bindProcessToNetwork(network)
                        Logger2.d(tag, "bindDeviceWifi  end .......bindProcessToNetwork result:$b")
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger2.d(tag, e.message)
            } finally {
                Logger2.d(tag, "bindDeviceWifi  end ...........................")
            }
        }

        /**
         * 解绑网络。
         */
        fun unbindDeviceWifi() {
            // Passing null clears the process binding set by bindDeviceWifi. On older releases
            // only the log line runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val mConnectivityManager =
                    LocalInfo.getInstance().context
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                mConnectivityManager.bindProcessToNetwork(null)
            }
            Logger2.d(tag, "unbindDeviceWifi  ...........................")
        }

        /**
         * Turns the SDK's last error into a BaseException whose code is 330000 plus the SDK
         * number; for example, SDK error 7 becomes 330007. The SDK's message text becomes the
         * exception message.
         */
        fun getLastSdkError(): BaseException {
            val loginErrorCode = HCNetSDK.getInstance().NET_DVR_GetLastError()
            val intPtr = INT_PTR()
            intPtr.iValue = loginErrorCode
            val error = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(intPtr)
            //输出错误号
            Logger2.d(tag, "NET_DVR_Login is failed!Err:" + (330000 + loginErrorCode) + ",errorMsg:$error")
            return BaseException(error, 330000 + loginErrorCode)
        }

        /**
         * 将字符串格式的mac转换成byte格式。
         */
        fun parseMacAddress(macStr: String): ByteArray {
            // Splits on colons, drops trailing empty parts and parses each part as hex. For
            // example, "AA:BB:CC:DD:EE:FF" gives 0xAA through 0xFF. With fewer than six parts, the
            // remaining bytes stay zero.
            val reg: kotlin.text.Regex = ":".toRegex()
            val split: List<String> = macStr.split(reg).dropLastWhile { it.isEmpty() }
            val bytes = ByteArray(6)
            for (i in split.indices) {
                bytes[i] = split[i].toInt(16).toByte()
            }
            return bytes
        }
    }
}
