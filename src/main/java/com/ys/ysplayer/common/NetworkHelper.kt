/*
 * Tracks the device's current network and reacts when it changes. The single instance is created
 * by init, which stores the application context first. The constructor reads the active network
 * once, then registers either a network callback or a connectivity broadcast receiver, and both
 * post onNetworkChange to a private handler thread. Each update copies the previous state into
 * last and polls ConnectivityManager into _current, where an id string identifies the network.
 * onNetworkChange compares the two ids and schedules NAT, preconnect and reverse-direct work on
 * the remote executor, while companion helpers report addresses, SSID, carrier code and signal
 * strength.
 */
package com.ys.ysplayer.common

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.support.v4.app.ActivityCompat
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.ys.ysplayer.data.datasource.GlobalRepository
import com.ys.ysplayer.preconnect.Preconnect
import com.ys.ysplayer.utils.LogHelper
import com.ys.ysplayer.utils.Utils
import java.net.NetworkInterface
import java.net.Socket
import java.util.Locale

/**
 * The constructor is private, so the only instance comes from init. Members that read context or
 * instance throw until init has run.
 */
internal class NetworkHelper private constructor() {
    private val handlerThread = HandlerThread("NetworkManagerThread")
    /**
     * The thread is started on the first use of handler, so it does not exist until a listener
     * first posts work.
     */
    private val handler by lazy {
        handlerThread.start()
        Handler(handlerThread.looper)
    }
    private val streamClientManager = StreamClientManager.instance
    private val natInfoHelper = NatInfoHelper.instance
    private val remoteExecutor = GlobalHolder.remoteExecutor

    companion object {
        private val TAG = NetworkHelper::class.java.simpleName
        lateinit var context: Context
            private set
        private  val connectivityManager: ConnectivityManager? by lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? }
        private val wifiManager: WifiManager? by lazy { context.getSystemService(Context.WIFI_SERVICE) as WifiManager? }
        internal val telephonyManager: TelephonyManager? by lazy { context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? }

        @JvmStatic
        val mobileIsp: Int by lazy {
            var isp = 0
            val startTime = System.nanoTime()
            if (telephonyManager != null && telephonyManager!!.simState == TelephonyManager.SIM_STATE_READY) {
                try {
                    val simOperator = telephonyManager?.simOperator ?: ""
                    isp = if (simOperator.isEmpty() || !TextUtils.isDigitsOnly(simOperator)) {
                        0
                    } else {
                        Integer.parseInt(simOperator)
                    }
                    LogHelper.d(TAG) { "isp $isp" }
                } finally {
                    LogHelper.d(TAG) { "mobileIsp cost ${System.nanoTime() - startTime}" }
                }

            }
            isp
        }
        @JvmStatic
        lateinit var instance:NetworkHelper
            private set
        @JvmStatic
        fun init(context: Context) {
            NetworkHelper.context = context.applicationContext
            instance = NetworkHelper()
        }
        @JvmStatic
        fun getWifiIpAddress():String?{
            if (wifiManager != null) {
                try {
                    val wifiInfo = wifiManager!!.connectionInfo
                    val ipAddress = wifiInfo.ipAddress

                    return String.format(
                        Locale.getDefault(), "%d.%d.%d.%d",
                        ipAddress and 0xff, ipAddress shr 8 and 0xff,
                        ipAddress shr 16 and 0xff, ipAddress shr 24 and 0xff
                    )
                } catch (e: Exception) {
                    LogHelper.w("PlayerComponent", e)
                }

            }
            return null
        }
        @JvmStatic
        fun getMobileIpAddress(): String? {
            // Returns the first non-loopback address that Utils.isIpV4 accepts, scanning every
            // interface in enumeration order. On a device with several interfaces, it need not
            // belong to the mobile one.
            try {
                val en = NetworkInterface.getNetworkInterfaces()
                while (en.hasMoreElements()) {
                    val intf = en.nextElement()
                    val interfaceAddresses = intf.inetAddresses
                    while (interfaceAddresses.hasMoreElements()) {
                        val interfaceAddress = interfaceAddresses.nextElement()
                        if (!interfaceAddress.isLoopbackAddress &&
                            Utils.isIpV4(interfaceAddress.hostAddress)
                        ) {
                            return interfaceAddress.hostAddress
                        }
                    }
                }
            } catch (e: Exception) {
                LogHelper.w("PlayerComponent", e)
            }
            return null
        }

        @JvmStatic
        fun getLocalIpAddress():String{
            // Reads instance, so init must have run. The fallback opens a blocking TCP connection,
            // which Android rejects on the main thread. Failures there are printed, and the fixed
            // fallback string is returned.
            var localIp: String? = if (instance.isMobile) getMobileIpAddress() else getWifiIpAddress()
            if (localIp == null){
                try {
                    // The local address of an outgoing connection is the address in use
                    val socket = Socket("www.amazon.com", 80)
                    socket.use { localIp = it.localAddress.hostAddress }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (localIp == null) localIp = "172.0.0.1"
            return localIp
        }

        @JvmStatic
        fun getWifiSsid(networkInfo: android.net.NetworkInfo?):String {
            val ssid: String
            val wifiInfo = wifiManager?.connectionInfo
            if (wifiInfo != null){
                var wifiSsid:String? = null
                // Above API 27 the SSID comes from the configured network whose id matches the
                // connection, and on API 26–27 from the NetworkInfo extra. Otherwise, or when that
                // lookup is empty, it comes from WifiInfo itself.
                if (Build.VERSION.SDK_INT > 27){
                    wifiSsid = wifiManager?.configuredNetworks?.find { it.networkId == wifiInfo.networkId }?.SSID
                    LogHelper.d(TAG){"wifiSsid fromlist $wifiSsid"}
                } else if (Build.VERSION.SDK_INT > 25){
                    wifiSsid = if (networkInfo != null) networkInfo.extraInfo else null
                    LogHelper.d(TAG){"wifiSsid extraInfo $wifiSsid"}
                }
                if (TextUtils.isEmpty(wifiSsid)){
                    wifiSsid = wifiInfo.ssid?: ""
                }
                LogHelper.d(TAG){"wifiSsid $wifiSsid"}
                ssid = wifiSsid!!
            } else {
                ssid = ""
                LogHelper.d(TAG){"wifiSsid null"}
            }
            return ssid
        }
        @JvmStatic
        fun getMobileSignal(): Int {
            var dbm = 0
            // Without coarse location permission the result is 0. Each matching cell overwrites
            // dbm, so the value comes from the last LTE, WCDMA, CDMA or GSM entry in allCellInfo.
            // It stays 0 if no entry matches.
            if (Build.VERSION.SDK_INT > 16 && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                var startTime = System.nanoTime()
                try{
                    telephonyManager?.allCellInfo?.forEach { cellInfo ->
                        if (cellInfo is CellInfoLte){
                            dbm = cellInfo.cellSignalStrength.dbm
                            LogHelper.d("PlayerComponent", "lte dbm $dbm")
                        } else if (Build.VERSION.SDK_INT > 17 && cellInfo is CellInfoWcdma){
                            dbm = cellInfo.cellSignalStrength.dbm
                            LogHelper.d("PlayerComponent", "wcdma $dbm")
                        } else if (cellInfo is CellInfoCdma) {
                            dbm = cellInfo.cellSignalStrength.dbm
                            LogHelper.d("PlayerComponent", "cdma $dbm")
                        } else if (cellInfo is CellInfoGsm){
                            dbm = cellInfo.cellSignalStrength.dbm
                            LogHelper.d("PlayerComponent", "gsm $dbm")
                        }
                    }
                } catch (t: Exception) {
                    LogHelper.w("PlayerComponent",t)
                } finally {
                    LogHelper.d("PlayerComponent") { "mobileSignal cost ${System.nanoTime() - startTime}" }
                }
            }
            return dbm
        }
        @JvmStatic
        fun getWifiSignal(): Int {
            // Returns 0 when the manager or its connection info is unavailable.
            return wifiManager?.connectionInfo?.rssi ?: 0
        }
    }
    /**
     * Set when the last poll found the network BLOCKED. While it is true, each read of current
     * re-polls on the calling thread, which can sleep up to 600 ms.
     */
    private var blocked:Boolean = false
    /**
     * A snapshot of _current taken at the start of each update. onNetworkChange uses it to detect
     * an id change or a return from having no network.
     */
    private var last: NetworkInfo = NetworkInfo()
    val current: NetworkInfo
            get(){
                if (blocked){
                    onNetworkChange()
                }
                return _current
            }
    private var _current: NetworkInfo = NetworkInfo()
    val isAvailable: Boolean get() = current.isAvailable
    val isMobile: Boolean get() = current.isMobile
    init {
        updateNetworkInfo()
        if (Build.VERSION.SDK_INT >= 21) {
            connectivityManager?.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                NetworkCallback()
            )
        } else {
            context.registerReceiver(NetworkReceiver(), IntentFilter().apply { addAction(ConnectivityManager.CONNECTIVITY_ACTION) })
        }
    }
    private var lastMobileChangeTime = 0L
    /**
     * Three outcomes follow the refresh. A new id triggers NAT and preconnect work; the same id
     * after a period without network restarts preconnect and reverse direct; no network stops
     * reverse direct. The same id while already available does nothing.
     */
    fun onNetworkChange(){
        updateNetworkInfo()
        if (_current.isAvailable) {
            LogHelper.d("PlayerComponent","网络状态改变")
            if (!TextUtils.equals(last.id,_current.id)){
                // True only for mobile-to-mobile changes, such as a new subtype or carrier. Any
                // other switch resets the throttle below, so the next mobile change always goes
                // through.
                val isMobileChange = _current.type == ConnectivityManager.TYPE_MOBILE && last.type == _current.type
                // Called before the throttle check, so the NAT helper hears of every id change
                // even when the rest is skipped.
                natInfoHelper.onNetworkChanged()
                // Changes between mobile networks are handled at most once per minute
                if (isMobileChange){
                    // If the previous handled mobile change was at 100000 ms, a change at 130000
                    // ms returns here. A change at 161000 ms proceeds and becomes the new
                    // reference point.
                    if (SystemClock.elapsedRealtime() - lastMobileChangeTime < 60000){
                        return
                    }
                    lastMobileChangeTime = SystemClock.elapsedRealtime()
                } else lastMobileChangeTime = 0
                LogHelper.d("PlayerComponent","切换网络")
                remoteExecutor.execute {
                    LogHelper.d("PlayerComponent","onReceive start refreshNatInfo")
                    // The lambda reads _current.id when it runs, not when it was posted. Any NAT
                    // type that local() returns for that id goes to the stream client before
                    // refreshNatInfo starts. Preconnect runs with 3 after the refresh call
                    // returns, and with 2 once its callback fires.
                    GlobalRepository.getNatType(_current.id).local()?.let {
                        streamClientManager.setNatType(it)
                    }
                    natInfoHelper.refreshNatInfo(GlobalHolder.remoteParam.getSystemConfig(0),true){
                        Preconnect.startAllPreconnect(2)
                    }
                    Preconnect.startAllPreconnect(3)
                }
                remoteExecutor.execute { streamClientManager.startReverseDirect() }
            } else if (!last.isAvailable){
                remoteExecutor.execute { Preconnect.startAllPreconnect(1) }
                remoteExecutor.execute { streamClientManager.startReverseDirect() }
            }
        } else {
            remoteExecutor.execute { streamClientManager.stopReverseDirect() }
        }
    }

    private fun updateNetworkInfo(){
        LogHelper.d(TAG,"网络状态改变")
        val timeNanos = System.nanoTime()
        try {
            // The copy is taken before polling, because _current may be changed in place below
            // while last must keep the previous state.
            last = _current.copy()


            var networkInfo: android.net.NetworkInfo? = null
            var i = 0
            // The active network may not be reported yet right after a change, so retry a few times
            try {
                // Makes five attempts: the first without delay and each later one after 150 ms,
                // for at most 600 ms of sleep. An interrupt ends the loop with whatever was found
                // so far.
                while (i++ < 5){
                    if (i > 1) Thread.sleep(150)
                    networkInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val network = connectivityManager?.activeNetwork
                        LogHelper.d(TAG){"${System.nanoTime() - timeNanos} network:$network"}
                        if (network != null) connectivityManager?.getNetworkInfo(network) else null
                    } else {
                        connectivityManager?.activeNetworkInfo
                    }
                    if (networkInfo != null) break
                }
            } catch (e: InterruptedException) {
            }
            LogHelper.d(TAG) { "${System.nanoTime() - timeNanos} networkInfo:${networkInfo?.state ?: "null"}" }
            // Connecting counts as available, so a network still coming up is treated as usable.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting){
                blocked = false
                // Same type and subtype keeps the existing object and id; for Wi-Fi the SSID
                // must also match.
                if (last.type == networkInfo.type && last.subType == networkInfo.subtype &&
                    (networkInfo.type != ConnectivityManager.TYPE_WIFI || last.id == "WIFI-${getWifiSsid(networkInfo)}")){
                    LogHelper.d(TAG){"no changed ${System.nanoTime() - timeNanos}"}
                    // Keeping _current leaves its id equal to last.id, so onNetworkChange sees no
                    // switch. It acts only if the network was previously unavailable.
                    _current.isAvailable = true
                    return
                }
                val current = createNetworkInfo(networkInfo)
                LogHelper.d(TAG){current.toString()}
                _current = current
            } else {
                LogHelper.d(TAG){"network detailedState ${networkInfo?.detailedState}"}
                // Only the BLOCKED state keeps blocked set, while other disconnected states and a
                // null result clear it. _current keeps its old id and only changes isAvailable.
                blocked = networkInfo?.detailedState == android.net.NetworkInfo.DetailedState.BLOCKED
                LogHelper.d(TAG){"no network ${System.nanoTime() - timeNanos}"}
                _current.isAvailable = false
            }
        } finally {
            LogHelper.d(TAG){"update cost ${System.nanoTime() - timeNanos}"}
        }
    }
    /**
     * Builds a fresh state whose id drives change detection. Wi-Fi is keyed by SSID, and mobile by
     * subtype and carrier code, so subtype 7 with carrier 12345 gives MOBILE-7-12345. Every other
     * type shares the id OTHER, so moving between two such networks is not seen as a change.
     */
    protected fun createNetworkInfo(networkInfo: android.net.NetworkInfo):NetworkInfo{
        val current = NetworkInfo().apply { isAvailable = true }
        when (networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> {
                current.apply {
                    type = ConnectivityManager.TYPE_WIFI
                    subType = networkInfo.subtype
                    subTypeName = "WIFI"
                    isp = 0
                    id = "WIFI-${getWifiSsid(networkInfo)}"
                }
            }
            ConnectivityManager.TYPE_MOBILE -> {
                current.apply {
                    type = ConnectivityManager.TYPE_MOBILE
                    subType = networkInfo.subtype
                    subTypeName = networkInfo.subtypeName
                    isp = mobileIsp
                    id = "MOBILE-$subType-$isp"
                }
            }
            else -> {
                current.apply {
                    type = 2
                    subType = networkInfo.subtype
                    subTypeName = "OTHER"
                    isp = 0
                    id = "OTHER"
                }
            }
        }
        return current
    }

    /**
     * Used before API 21. It posts to the handler thread so the blocking poll in updateNetworkInfo
     * runs off the thread that delivers broadcasts.
     */
    inner class NetworkReceiver: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            LogHelper.d("PlayerComponent","NetworkReceiver onReceive")
            handler.post {
                onNetworkChange()
            }
        }
    }
    /**
     * Each event schedules a re-read of the active network 30 ms later rather than using the
     * Network passed in. Events for networks other than the active one also trigger a re-read.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    inner class NetworkCallback: ConnectivityManager.NetworkCallback(){
        override fun onLost(network: Network?) {
            LogHelper.d(TAG){"NetworkCallback onLost $network"}
            handler.postDelayed({
                onNetworkChange()
            },30)
        }

        override fun onAvailable(network: Network?) {
            LogHelper.d(TAG){"NetworkCallback onAvailable $network"}
            onAvailableInternal()
        }

        /**
         * Shared by onAvailable and onCapabilitiesChanged to thin out bursts of events.
         */
        private var lastUpdateTime: Long = 0
        override fun onCapabilitiesChanged(network: Network?, networkCapabilities: NetworkCapabilities?) {
            LogHelper.d(TAG){"NetworkCallback onCapabilitiesChanged $network"}
            onAvailableInternal()
        }

        /**
         * Posts at most one update per 30 ms burst. For example, events at 0, 10 and 50 ms post
         * updates only for the events at 0 and 50 ms.
         */
        private fun onAvailableInternal() {
            val uptimeMillis = SystemClock.elapsedRealtime()
            if (uptimeMillis - lastUpdateTime > 30L) {
                lastUpdateTime = uptimeMillis
                handler.postDelayed({
                    onNetworkChange()
                },30)
            }
        }
    }
}
