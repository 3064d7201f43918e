/*
 * Wraps a single stream SDK manager as a lazily created process-wide singleton, configuring it
 * once and installing one global SDK listener during construction. That listener handles some
 * events locally (network diagnosis logging, caching the VTDU address from event 11, a background
 * idle kill timer, refreshing cached device info) and then forwards every event to the registered
 * GlobalListener objects. The remaining methods pass calls through to the SDK, with separate locks
 * for reverse-direct start and stop, the one-time P2P config push, and token fetching. The P2P
 * config is pushed only once until clearP2PConfigInfo or onP2PConfigInfoChanged resets the flag.
 */
package com.ys.ysplayer.common

import android.content.Context
import android.os.Process
import android.text.TextUtils
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.jna.EZStreamSDKJNA
import com.oblatix.stream.EZStreamClient
import com.oblatix.stream.EZStreamClientManager
import com.ys.ysplayer.data.datasource.DeviceCameraRepository
import com.ys.ysplayer.data.datasource.GlobalRepository
import com.ys.ysplayer.data.datasource.PlayTokenRepository
import com.ys.ysplayer.param.model.PlayCasDeviceInfo
import com.ys.ysplayer.param.model.PlayP2pConfigInfo
import com.ys.ysplayer.param.model.PlayVtduInfo
import com.ys.ysplayer.report.NetCheckPingInfo
import com.ys.ysplayer.report.ReverseDirectUpnpInfo
import com.ys.ysplayer.utils.LogHelper
import kotlin.LazyThreadSafetyMode

/**
 * Description: ez-call stream client处理类
 */
class StreamClientManager private constructor() {
    /**
     * Starts at 0 and changes only through setNatType, which calls the SDK only on a change, so a
     * first setNatType(0) never reaches the SDK.
     */
    var currentNatType: Int = 0
        private set
    val ezStreamClientManager: EZStreamClientManager

    /**
     * This list is guarded by its own lock. SDK callback threads iterate over a snapshot taken
     * under that lock, so registering or unregistering during a dispatch is safe.
     */
    private val globalListeners: ArrayList<GlobalListener> = ArrayList()

    /**
     * Copies the list while holding its lock, so callbacks run outside the lock and listeners may
     * register or unregister while being called.
     */
    private fun listenersSnapshot(): List<GlobalListener> =
            synchronized(globalListeners) { ArrayList(globalListeners) }

    /**
     * 0 means no background period is being timed; any other value is the wall-clock millis at
     * which onData first saw the app in the background.
     */
    private var onDataInBackgroundTime: Long = 0

    // 同步锁
    private val reverseDirectLock = Any()
    /**
     * Each feature has its own lock, so a blocking token fetch never holds up reverse-direct or
     * P2P config calls.
     */
    private val p2pConfigLock = Any()
    private val tokenLock = Any()

    // 反向直连是否启动
    var isReverseDirectStarted: Boolean = false
        /**
         * Becomes true only when the SDK start call returns 0 and becomes false again in
         * stopReverseDirect.
         */
        private set

    // 是否设置过P2P配置
    private var mIsP2PConfigSeted: Boolean = false

    /**
     * Set from GlobalHolder.application in init; it is the application context, not an activity.
     */
    internal var context: Context

    companion object {
        /**
         * The first access runs init, which creates the SDK manager from GlobalHolder.application,
         * so that must already be set; SYNCHRONIZED ensures only one instance is built.
         */
        @JvmStatic
        val instance: StreamClientManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StreamClientManager() }
    }

    init {
        this.context = GlobalHolder.application
        ezStreamClientManager =
                EZStreamClientManager.create(context, null, EZStreamClientManager.EZ_NETSDK_KEY_PROJECT.EZ_NETSDK_KEY_DEFAULT)
        ezStreamClientManager.setOptimizeTimeout(true)
        ezStreamClientManager.setLogPrintEnable(false, false)
        LogHelper.d("PlayerComponent") { "EZStreamClientManager version:" + ezStreamClientManager.version }
        ezStreamClientManager.setGlobalListener(object : EZStreamClientManager.OnGlobalListener {
            override fun onP2PPreConnectStatistics(deviceId: String, statistics: String) {
                LogHelper.d("PlayerComponent") { "onP2PPreConnectStatistics:$statistics" }
                // 转发事件
                for (listener in listenersSnapshot()) {
                    listener.onP2PPreConnectStatistics(deviceId, statistics)
                }
            }

            override fun onDirectPreConnectStatistics(deviceId: String, statistics: String?) {
                LogHelper.d("PlayerComponent") { "onDirectPreConnectStatistics:$statistics" }
                // 转发事件
                for (listener in listenersSnapshot()) {
                    listener.onDirectPreConnectStatistics(deviceId, statistics)
                }
            }

            override fun onGlobalEventStatistics(eventType: Int, statistics: String?) {
                LogHelper.d("PlayerComponent", "$eventType onGlobalEventStatistics:$statistics")
                // Only network diagnosis events are converted and written to OblatixLog. All event
                // types are still forwarded.
                if (eventType == 1) { // 网络诊断类型
                    var info = NetCheckPingInfo().getJSONString(statistics)
                    LogHelper.d("PlayerComponent", "网络检测信息:$info")
                    OblatixLog.log(arrayOf(info))
                }

                // 转发事件
                for (listener in listenersSnapshot()) {
                    listener.onGlobalEventStatistics(eventType, statistics)
                }
            }

            override fun onEvent(szDevSerial: String, eventType: Int, data: String) {
                LogHelper.d("PlayerComponent", "$szDevSerial onEvent eventType:$eventType")
                // Event 11 data is split on ':' with the first field as the IP and the second as
                // the port, e.g. "host:554:x" gives ip "host" and port 554. Missing or non-numeric
                // ports throw, are caught and logged, and the event is still forwarded.
                if (eventType == 11) {
                    // 更新发送vtdu地址缓存
                    LogHelper.d("VTDU_CACHE") { "set > $szDevSerial=$data" }
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            val info = PlayVtduInfo().apply {
                                val ss = data.split(':')
                                deviceSerial = szDevSerial
                                ip = ss[0]
                                port = Integer.parseInt(ss[1])
                            }
                            DeviceCameraRepository.saveVtduInfo(info).local()
                        } catch (e: Exception) {
                            LogHelper.w("PlayerComponent", e)
                        }
                    }
                }

                // 转发事件
                for (listener in listenersSnapshot()) {
                    listener.onEvent(szDevSerial, eventType, data)
                }
            }

            override fun onReverseDirectUpnpStatistics(statistics: String?) {
                LogHelper.d("PlayerComponent", "onReverseDirectUpnpStatistics:$statistics")
                val info = ReverseDirectUpnpInfo().getJSONString(statistics)
                LogHelper.d("PlayerComponent", "反向直连UPnP信息:$info")
                OblatixLog.log(arrayOf(info))
            }

            // Runs as a small state machine on each data callback. If the app is in the background
            // at time T, the timer is set to T. When the app returns to the foreground, the timer
            // is reset to 0. If a later call still finds the app in the background more than
            // 300000 ms after T, the process is killed. The kill can only happen when data keeps
            // arriving.
            override fun onData(len: Int) {
                if (onDataInBackgroundTime != 0L && GlobalHolder.isAppForeground) {
                    // 回到前台，重置计时器
                    onDataInBackgroundTime = 0
                } else if (onDataInBackgroundTime == 0L && !GlobalHolder.isAppForeground) {
                    // 记录切后台时间
                    onDataInBackgroundTime = System.currentTimeMillis()
                } else if (onDataInBackgroundTime > 0 && System.currentTimeMillis() - onDataInBackgroundTime > 5 * 60 * 1000) {
                    if (!GlobalHolder.isAppForeground) {
                        // 切后台超过5分钟，杀进程
                        Process.killProcess(Process.myPid())
                    }
                }

                // 转发事件
                for (listener in listenersSnapshot()) {
                    listener.onData(len)
                }
            }

            override fun onPreconnectResult(szDevSerial: String, clientType: Int, isSuccess: Boolean) {
                LogHelper.d("PlayerComponent") { "onPreconnectResult szDevSerial:$szDevSerial, clientType:$clientType, isSuccess:$isSuccess" }

                // 转发事件
                for (listener in listenersSnapshot()) {
                    listener.onPreconnectResult(szDevSerial, clientType, isSuccess)
                }
            }

            // Searches the main device table first and then the cache area. If neither holds the
            // serial, nothing is updated, but listeners are still notified.
            override fun onDevInfoUpdated(szDevSerial: String, ezDevInfo: EZStreamSDKJNA.EZ_DEV_INFO) {
                LogHelper.d("PlayerComponent") { "onDevInfoUpdated szDevSerial:$szDevSerial" }
                // 更新设备信息
                var info = GlobalHolder.globalParam.getDeviceInfo(szDevSerial)
                if (info == null) {
                    // 放临时区找一下
                    info = GlobalHolder.globalParam.getCacheDevice(szDevSerial)
                }
                info?.casDeviceInfo = PlayCasDeviceInfo(ezDevInfo)

                // 转发事件
                for (listener in listenersSnapshot()) {
                    listener.onDevInfoUpdated(szDevSerial, ezDevInfo)
                }
            }
        })
    }

    /**
     * 启动反向直连服务,加载配置stun地址和端口
     */
    fun startReverseDirect() {
        // On a mobile network this returns at once without taking the lock or changing the started
        // flag.
        if (NetworkHelper.instance.isMobile)
            return
        synchronized(reverseDirectLock) {
            if (!isReverseDirectStarted) {
                try {
                    val data = GlobalHolder.remoteParam.getSystemConfig()
                    if (data != null) {
                        val ret = ezStreamClientManager.startServerOfReverseDirect(data.stun1Addr, data.stun1Port, 0)
                        LogHelper.d("PlayerComponent", "startServerOfReverseDirect $ret")
                        // Any nonzero result leaves the flag false, so a later call tries again.
                        if (ret == 0) {
                            isReverseDirectStarted = true;
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions, including those from reading the system config, are only logged,
                    // and the service stays marked as not started.
                    LogHelper.w("PlayerComponent", e)
                }
            }
        }
    }

    /**
     * 停止反向直连服务
     */
    fun stopReverseDirect() {
        synchronized(reverseDirectLock) {
            if (isReverseDirectStarted) {
                LogHelper.d("PlayerComponent", "stopServerOfReverseDirect")
                ezStreamClientManager.stopServerOfReverseDirect()
                isReverseDirectStarted = false
            }
        }
    }

    /**
     * 配置SSL尝试连接次数
     */
    fun setSSLTryCount(value: Int) {
        LogHelper.d("PlayerComponent", "setSSLTryCount $value")
        ezStreamClientManager.setSSLTryCount(value)
    }

    /**
     * 设置nat外网类型，类型有变化时返回true
     */
    fun setNatType(natType: Int): Boolean {
        // Returns true only when the value differs from the cached one; repeated calls with the
        // same type are ignored.
        if (currentNatType != natType) {
            LogHelper.d("PlayerComponent", "setNatType natType from $currentNatType to $natType")
            currentNatType = natType
            ezStreamClientManager.setP2PPublicParam(natType)
            return true
        }
        return false
    }

    /**
     * 同步P2P配置信息到SDK
     */
    fun setP2PConfigInfo(): Boolean {
        synchronized(p2pConfigLock) {
            // 已经设置过了
            if (mIsP2PConfigSeted) {
                return true
            }

            // 获取缓存的P2P配置信息
            val p2pConfigInfo: PlayP2pConfigInfo? = GlobalRepository.getP2pConfigInfo().local()

            // 无效或空判断
            val secret = p2pConfigInfo?.secret
            // expireTime is in seconds and is compared in millis. A secret is rejected when it
            // expires within the next hour, e.g. expireTime 1000000 expires at 1000000000 ms, and
            // any now above 996400000 ms fails. An expireTime of 0 or less is treated as never
            // expiring.
            if (secret == null || (secret.expireTime > 0 && System.currentTimeMillis() + 3600 * 1000 >
                            secret.expireTime * 1000)) {
                LogHelper.d("PlayerComponent") { "setP2PConfigInfo empty or invalid" }
                return false
            }
            // The flag is set before the data is parsed and pushed, so later calls return true at
            // once.
            mIsP2PConfigSeted = true

            // 设置到SDK
            val byteArray = ShortArray(32)
            // data is expected to be a bracketed comma list: the first and last characters are
            // dropped, then each entry is trimmed and parsed. For example, "[5, 7]" gives 5, 7
            // followed by thirty zeros. Entries after the 32nd are ignored, and a non-numeric
            // entry throws.
            val modulus = secret.data.substring(1, secret.data.length - 1)
            val strings = modulus.split(',')
            for (i in 0 until Math.min(32, strings.size)) {
                byteArray[i] = strings[i].trim().toShort()
            }
            LogHelper.d("PlayerComponent", "setP2PConfigInfo setP2PV3ConfigInfo:" + ezStreamClientManager
                    .setP2PV3ConfigInfo(byteArray, secret.saltIndex, secret.version))
            return true
        }
    }

    /**
     * 清除P2P配置，下次需要时重新设置
     */
    fun clearP2PConfigInfo() {
        // Only the flag is cleared; the next setP2PConfigInfo call reads the cache again and
        // pushes the config again.
        synchronized(p2pConfigLock) { mIsP2PConfigSeted = false }
    }

    /**
     * P2P配置变更通知，重新设置P2P配置
     */
    fun onP2PConfigInfoChanged() {
        synchronized(p2pConfigLock) {
            mIsP2PConfigSeted = false
            // Calls setP2PConfigInfo while already holding p2pConfigLock. JVM monitors are
            // reentrant, so the nested synchronized block does not deadlock.
            setP2PConfigInfo()
        }
    }

    /**
     * 获取云端token
     */
    fun fetchTokens(): Boolean {
        synchronized(tokenLock) {
            try {
                // Requests 50 tokens and blocks on get(), so concurrent callers wait on tokenLock
                // one after another.
                val tokens = PlayTokenRepository.fetchTokens(50).get()
                // An empty result returns false and leaves the tokens already set in the SDK in
                // place.
                if (tokens.isNotEmpty()) {
                    ezStreamClientManager.setTokens(tokens.toTypedArray())
                    return true
                }
            } catch (e: Exception) {
                LogHelper.w("PlayerComponent", e)
            }

            return false
        }
    }

    /**
     * 清空token
     */
    fun clearTokens() {
        // Not guarded by tokenLock, so it can run while a fetch is in progress.
        ezStreamClientManager.clearTokens()
    }

    /**
     * 创建CAS对象
     */
    fun createCASClient(): EZStreamClient {
        // Each client created here should be released through destroyClient on this same manager.
        return ezStreamClientManager.createCASClient()
    }

    /**
     * 销毁对象
     */
    fun destroyClient(client: EZStreamClient) {
        ezStreamClientManager.destroyClient(client)
    }

    /**
     * 注册全局监听
     */
    fun registerListener(listener: GlobalListener) {
        // Duplicates are not checked, so a listener added twice receives each event twice, and
        // each unregister call removes only one entry.
        synchronized(globalListeners) { globalListeners.add(listener) }
    }

    /**
     * 取消全局监听
     */
    fun unregisterListener(listener: GlobalListener) {
        synchronized(globalListeners) { globalListeners.remove(listener) }
    }

    /**
     * 查询P2P是否播放中
     * @param deviceId 设备序列号
     * @param channelNo 通道号
     */
    fun isP2PPreviewing(deviceId: String, channelNo: Int): Boolean {
        return ezStreamClientManager.isP2PPreviewing(deviceId, channelNo)
    }

    /**
     * Every method has an empty default body, so implementers override only the events they need.
     */
    interface GlobalListener {
        /**
         * 预连接状态回调
         * @param szDevSerial 设备序列号
         * @param clientType 类型
         * @param isSuccess true:预连接成功。false:预连接失败
         */
        fun onPreconnectResult(szDevSerial: String, clientType: Int, isSuccess: Boolean) {}

        /**
         * P2P预连接数据统计
         * @param deviceId 设备ID
         * @param statistics 数据
         */
        fun onP2PPreConnectStatistics(deviceId: String, statistics: String) {}

        /**
         * direct预连接数据统计
         * @param deviceId 设备ID
         * @param statistics 数据
         */
        fun onDirectPreConnectStatistics(deviceId: String, statistics: String?) {}

        /**
         * 全局事件上报回调
         * @param eventType 1：网络（ping）测试信息上报
         * @param statistics 数据
         */
        fun onGlobalEventStatistics(eventType: Int, statistics: String?) {}

        /**
         * stream client事件回调
         * @param szDevSerial 设备序列号
         * @param eventType 事件类型，11：返回vtdu地址（ip:port:...）
         * @param data 内容描述
         */
        fun onEvent(szDevSerial: String, eventType: Int, data: String) {}

        /**
         * 接收到的数据回调
         * @param len 数据长度
         */
        fun onData(len: Int) {}

        /**
         * onDevInfoUpdated 设备信息更新
         * @param szDevSerial 设备序列号
         * @param ezDevInfo 设备信息
         */
        fun onDevInfoUpdated(szDevSerial: String, ezDevInfo: EZStreamSDKJNA.EZ_DEV_INFO) {}
    }

}
