/*
 * Tracks the device's current network connection and passes every re-read to registered listeners.
 * init must run first: it stores the application context that the lazy system-service lookups
 * read, then creates the single instance. That instance's constructor reads the state once and
 * registers either a NetworkCallback (API 21 and up) or a CONNECTIVITY_ACTION receiver. Those
 * callbacks post refreshNetworkState onto a dedicated handler thread, which snapshots the previous
 * state, polls the active network, updates or replaces currentNetworkInfo, and hands both
 * snapshots to each listener. A blocked flag makes getNetworkInfo refresh synchronously on the
 * caller's thread until a connected network is seen again.
 */
package com.videogo.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import kotlin.jvm.JvmStatic
import unnamed.Logger2

class NetworkManager private constructor() {
    companion object {
        private val tag = NetworkManager::class.java.simpleName

        @JvmStatic
        lateinit var instance: NetworkManager
            private set

        /**
         * Each service lookup is lazy and reads appContext on first access, so touching any of
         * these before init throws UninitializedPropertyAccessException from the lateinit field.
         */
        private val connectivityManagerLazy = lazy { appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? }
        val connectivityManager : ConnectivityManager?
            get() = connectivityManagerLazy.value

        private val wifiManagerLazy = lazy { appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager? }
        private val wifiManager : WifiManager?
            get() = wifiManagerLazy.value

        private val telephonyManagerLazy = lazy { appContext.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? }
        val telephonyManager : TelephonyManager?
            get() = telephonyManagerLazy.value


        /**
         * Computed once per process and then cached, so if the SIM is not ready on first access
         * the value stays 0 for good. The SIM operator string is parsed as a number when it is
         * non-empty and all digits: "46000" gives 46000, while "" or any non-digit text gives 0.
         */
        private val mobileIspLazy = lazy {
            var isp = 0
            val startTime = System.nanoTime()
            if (null != telephonyManager
                && TelephonyManager.SIM_STATE_READY == telephonyManager!!.simState) {
                try {
                    val operator = telephonyManager?.simOperator ?: ""
                    isp = if (operator.isNotEmpty() && TextUtils.isDigitsOnly(operator)) operator.toInt() else 0
                    Logger2.logLazy(tag){
                        "isp $isp"
                    }
                } finally {
                    Logger2.logLazy(tag){
                        "mobileIsp cost ${System.nanoTime() - startTime}"
                    }
                }
            }
            isp
        }
        val mobileIsp  : Int
            get() = mobileIspLazy.value

        private lateinit var appContext: Context

        @JvmStatic
        fun init(context: Context) {
            appContext = context.applicationContext
            instance = NetworkManager()
        }
        @JvmStatic
        fun getWifiSsid(info: android.net.NetworkInfo?): String {
            val wifiInfo: WifiInfo? = wifiManager?.connectionInfo
            if (null != wifiInfo) {
                var wifiSsid: String? = null
                if (Build.VERSION.SDK_INT > 27) {
                    wifiSsid = wifiManager?.configuredNetworks?.firstOrNull {
                        it.networkId == wifiInfo.networkId
                    }?.SSID
                    Logger2.logLazy(tag) {
                        "wifiSsid fromlist $wifiSsid"
                    }
                } else if (Build.VERSION.SDK_INT > 25) {
                    wifiSsid = info?.extraInfo
                    Logger2.logLazy(tag) {
                        "wifiSsid extraInfo $wifiSsid"
                    }
                }

                if (TextUtils.isEmpty(wifiSsid)) {
                    wifiSsid = wifiInfo.ssid
                }
                if (wifiSsid == null) {
                    wifiSsid = ""
                }
                Logger2.logLazy(tag) {
                    "wifiSsid $wifiSsid"
                }
                return wifiSsid
            } else {
                Logger2.logLazy(tag){
                    "wifiInfo is null"
                }
                return ""
            }
        }

        /**
         * Only called for a connected or connecting network, hence isAvailable is always true. The
         * platform type maps onto this class's TYPE_* constants, and id identifies the network.
         * Examples: subtype 13 with isp 46000 gives "MOBILE-13-46000", Wi-Fi gives "WIFI-" plus
         * the SSID, and anything else gives "OTHER".
         */
        private fun buildNetworkInfo(info: android.net.NetworkInfo): NetworkInfo {
            val networkInfo = NetworkInfo()
            networkInfo.isAvailable = true
            when (info.type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    networkInfo.type = NetworkInfo.TYPE_MOBILE
                    networkInfo.subType = info.subtype
                    networkInfo.subTypeName = info.subtypeName
                    networkInfo.isp = mobileIsp
                    networkInfo.id = "MOBILE-" + networkInfo.subType + "-" + networkInfo.isp
                }
                ConnectivityManager.TYPE_WIFI -> {
                    networkInfo.type = NetworkInfo.TYPE_WIFI
                    networkInfo.subType = info.subtype
                    networkInfo.subTypeName = "WIFI"
                    networkInfo.isp = 0
                    networkInfo.id = "WIFI-" + getWifiSsid(info)
                }
                else -> {
                    networkInfo.type = NetworkInfo.TYPE_OTHER
                    networkInfo.subType = info.subtype
                    networkInfo.subTypeName = "OTHER"
                    networkInfo.isp = 0
                    networkInfo.id = "OTHER"
                }
            }
            return networkInfo
        }
    }


    /**
     * The thread is started only inside the lazy block, so it first runs when a callback first
     * touches handler.
     */
    private val handlerThread  = HandlerThread("NetworkManagerThread")
    private val handlerLazy    = lazy {
        handlerThread.start()
        Handler(handlerThread.looper)
    }

    /**
     * 网络是否被锁定
     */
    private var blocked = false

    private val handler: Handler
        get() {
            return handlerLazy.value
        }

    /**
     * Iterated at the end of every refresh on whichever thread ran it: the handler thread for
     * callbacks, or the caller of getNetworkInfo while blocked.
     */
    @JvmField
    val listeners = ArrayList<NetworkListener>()

    /**
     * 上一次的网络状态
     */
    private var lastNetworkInfo = NetworkInfo()

    /**
     * 当前的网络状态
     */
    private var currentNetworkInfo = NetworkInfo()

    /**
     * Runs after the property initializers above it, which is why listeners and both snapshots
     * must be declared earlier. The first refresh therefore notifies an empty listener list.
     */
    init {
        refreshNetworkState()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager?.registerNetworkCallback(NetworkRequest.Builder()
                .build()
            , ConnectivityCallback())
        } else {
            val networkReceiver = NetworkReceiver()
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            appContext.registerReceiver(networkReceiver, intentFilter)
        }
    }

    /**
     * 获取当前的网络状态，网络被锁定时先重新刷新
     */
    fun getNetworkInfo(): NetworkInfo {
        // While blocked, each call reruns the full refresh on the calling thread. That can include
        // up to four 150 ms sleeps and calls to every listener.
        if (blocked) {
            refreshNetworkState()
        }
        return currentNetworkInfo
    }

    fun isMobileNetwork(): Boolean {
        return getNetworkInfo().type == NetworkInfo.TYPE_MOBILE
    }

    fun isWifiNetwork(): Boolean {
        return getNetworkInfo().type == NetworkInfo.TYPE_WIFI
    }

    fun refreshNetworkState() {
        Logger2.log(tag, "网络状态改变")
        val start = System.nanoTime()
        try {
            // A copy is taken because currentNetworkInfo may later be changed in place
            // (isAvailable), and listeners must still see the old values in last.
            lastNetworkInfo = NetworkInfo.copyOf(currentNetworkInfo)
            var curInfo: android.net.NetworkInfo? = null
            // Loop at least once
            var times = 0

            try {
                // Up to 5 tries, sleeping 150 ms before every try after the first, so the worst
                // case waits 600 ms. The loop stops at the first non-null result. An interrupt
                // ends polling early with whatever curInfo holds at that point, possibly null.
                do {
                    if (times > 0) {
                        Thread.sleep(150)
                    }

                    // From API 23 the active Network is resolved first and then its NetworkInfo is
                    // looked up; earlier levels read activeNetworkInfo directly.
                    curInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager?.let { manager ->
                            val activeNetwork: Network? = connectivityManager?.activeNetwork
                            activeNetwork?.let { manager.getNetworkInfo(it) }
                        }
                    } else {
                        connectivityManager?.activeNetworkInfo
                    }

                    ++times
                    if (null != curInfo) break
                } while (times < 5)
            } catch (e: InterruptedException) {
                // sleep被中断的时候，什么都不做
            }

            Logger2.logLazy(tag) {
                val diff = System.nanoTime() - start
                val description = {
                    if (null != curInfo) {
                        if (null != curInfo?.extraInfo) {
                            "if  " + curInfo?.typeName + " " + curInfo?.subtypeName + " " + getWifiSsid(curInfo) + " " + curInfo?.detailedState
                        } else {
                            "if  " + curInfo?.typeName + " " + curInfo?.subtypeName + " " + curInfo?.detailedState + " extraInfo is null or empty"
                        }
                    } else {
                        "有效的网络连接不存在"
                    }
                }
                "cost $diff ${description()}"
            }

            // Connecting counts as usable here, so a network still being set up clears the blocked
            // flag as well.
            if (null != curInfo && curInfo.isConnectedOrConnecting) {
                // 解除网络锁定状态
                blocked = false

                // Same transport type and subtype as last time: the earlier snapshot is reused and
                // only marked available; for Wi-Fi the SSID must also match.
                if (lastNetworkInfo.type == curInfo.type && lastNetworkInfo.subType == curInfo.subtype &&
                    (curInfo.type != ConnectivityManager.TYPE_WIFI || lastNetworkInfo.id == "WIFI-" + getWifiSsid(curInfo))) {
                    Logger2.logLazy(tag) {
                        val diff = System.nanoTime() - start
                        "same network $diff"
                    }
                    // lastNetworkInfo is a separate copy, so this in-place change does not alter
                    // the snapshot passed to listeners as last.
                    currentNetworkInfo.isAvailable = true
                } else {
                    // A different network gets a fresh object, so references to the previous
                    // current object keep its old fields.
                    val newInfo = buildNetworkInfo(curInfo)
                    Logger2.logLazy(tag) {
                        "new network $newInfo"
                    }
                    currentNetworkInfo = newInfo
                }
            } else {
                // curInfo is null when polling found no active network, so detailedState is null
                // too, and blocked then becomes false.
                val detailedState = if (null != curInfo) curInfo?.detailedState else null
                Logger2.logLazy(tag) {
                    "detailedState $detailedState"
                }

                // 锁定网络状态
                blocked = android.net.NetworkInfo.DetailedState.BLOCKED == detailedState
                Logger2.logLazy(tag) {
                    val diff = System.nanoTime() - start
                    "elapsed $diff"
                }
                // Only the flag is cleared and type, subType and id are kept. A later reconnect to
                // the same network can therefore take the same-network branch and just set it back
                // to available.
                currentNetworkInfo.isAvailable = false
            }
        } finally {
            Logger2.logLazy(tag) {
                val diff = System.nanoTime() - start
                "current $diff total $diff"
            }
            // Inside finally, so listeners are notified even when the body throws; the exception
            // still propagates afterwards.
            for (listener in listeners) {
                listener.onNetworkChanged(lastNetworkInfo, currentNetworkInfo)
            }
        }
    }


    /**
     * The primary constructor is private, so instances come only from the no-arg constructor or
     * copyOf. The fields stay mutable, which the refresh relies on.
     */
    class NetworkInfo private constructor(
        var isAvailable: Boolean,
        var type       : Int   ,
        var subType    : Int   ,
        var subTypeName: String,
        var isp        : Int   ,
        var id         : String,
    ) {


        companion object {
            const val TYPE_MOBILE = 0
            const val TYPE_WIFI = 1
            const val TYPE_OTHER = 2

            fun copyOf(info: NetworkInfo): NetworkInfo {
                with(info) {
                 return   NetworkInfo(
                        isAvailable,
                        type,
                        subType,
                        subTypeName,
                        isp,
                        id
                    )
                }
            }
        }

        /**
         * Compares all six fields, including isAvailable, so a snapshot that differs from another
         * only in availability is not equal to it.
         */
        override fun equals(other: Any?): Boolean {
            if (this=== other) return true
            return other is NetworkInfo &&
                    isAvailable == other.isAvailable &&
                    type == other.type &&
                    subType==other.subType &&
                    subTypeName==other.subTypeName &&
                    isp==other.isp  &&
                    id == other.id
        }

        /**
         * Combines the same six fields as equals with the usual multiply-by-31 scheme, keeping
         * equal objects' hashes equal.
         */
        override fun hashCode(): Int {
            var result = if (isAvailable) 1 else 0
            result = 31 *result + type.hashCode()
            result = 31 *result + subType.hashCode()
            result = 31 *result + subTypeName.hashCode()
            result = 31 *result + isp.hashCode()
            result = 31 *result + id.hashCode()
            return result
        }

        /**
         * type -1 matches none of the TYPE_* constants, so before the first successful refresh the
         * state is neither mobile, Wi-Fi nor other.
         */
        constructor():this(
            isAvailable = false,
            type = -1,
            subType = 0,
            subTypeName = "",
            isp = 0,
            id = ""
        )

        override fun toString(): String {
            return "NetworkInfo(" +
                    "isAvailable=" + isAvailable +
                    ", type=" + type +
                    ", subType=" + subType +
                    ", subTypeName=" + subTypeName +
                    ", isp=" + isp +
                    ", id=" + id +
                    ')'
        }


    }

    interface NetworkListener {
        fun onNetworkChanged(last: NetworkInfo, current: NetworkInfo)
    }

    /**
     * Each broadcast posts a refresh with no delay or throttling, so bursts of broadcasts queue
     * one refresh each.
     */
    inner class NetworkReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Logger2.log(tag,"NetworkReceiver onReceive")
            handler
                .post {
                    refreshNetworkState()
                }
        }

    }

    inner class ConnectivityCallback: ConnectivityManager.NetworkCallback() {


        /**
         * 最后一次刷新网络时间，避免刷新过于频繁
         */
        private var lastRefreshTime: Long = 0

        /**
         * Unlike the other callbacks this skips scheduleRefresh's throttle, so every loss posts
         * its own refresh after 30 ms.
         */
        override fun onLost(network: Network?) {
            Logger2.logLazy(tag){
                "onLost $network"
            }
            handler
                .postDelayed({
                    refreshNetworkState()
                }, 30)
        }

        override fun onAvailable(network: Network?) {
            Logger2.logLazy(tag){
                "onAvailable $network"
            }
            scheduleRefresh()
        }

        override fun onCapabilitiesChanged(network: Network?, networkCapabilities: NetworkCapabilities?) {
            Logger2.logLazy(tag){ "onCapabilitiesChanged $network" }
            scheduleRefresh()
        }

        /**
         * Throttle: a refresh is posted only if more than 30 ms of elapsed realtime passed since
         * the last posted one. For example, events at 1000 and 1020 ms post once, but one at 1040
         * posts again. lastRefreshTime starts at 0, so the first event posts whenever
         * elapsedRealtime exceeds 30.
         */
        private fun scheduleRefresh(){

            val now = SystemClock.elapsedRealtime()

            if (now - lastRefreshTime > 30) {
                lastRefreshTime = now
                handler
                    .postDelayed({
                        refreshNetworkState()
                    }, 30)
            }
        }

    }
}
