/*
 * Keeps at most one preconnect entry per device serial and starts or stops preconnects on a shared
 * executor, both at callers' request and in response to events from the stream client manager. A
 * start checks the network, the device's online state and any existing entry, then builds init
 * parameters, stores a PreconnectInfo in preconnectInfos and asks the stream client manager to
 * preconnect. A listener registered at construction updates an entry's status on success, restarts
 * preconnects on certain events, saves reported P2P addresses and reports statistics. Per-serial
 * ReentrantLocks from lock() serialize changes to one device's entry, and every lock() call must
 * be matched by an unlock.
 */
package com.ys.ysplayer.preconnect

import android.text.TextUtils
import com.oblatix.ezvizlog.OblatixLog
import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.common.InitParamConverter
import com.ys.ysplayer.common.NetworkHelper
import com.ys.ysplayer.common.StreamClientManager
import com.ys.ysplayer.data.datasource.DeviceCameraRepository
import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.param.model.PlayP2pInfo
import com.ys.ysplayer.param.model.PlayP2pInfoGroup
import com.ys.ysplayer.report.preconnect.DirectPreConnectInfo
import com.ys.ysplayer.report.preconnect.P2PPreConnectInfo
import com.ys.ysplayer.utils.LogHelper
import com.ys.ysplayer.utils.Utils
import io.realm.RealmList
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONObject

/**
 * 预连接对外接口
 * - 开始预连接、结束预连接
 */
class PreconnectCore private constructor() {

    private val streamClientManager = StreamClientManager.instance
    private val ezStreamClientManager = streamClientManager.ezStreamClientManager
    private val preExecutor = GlobalHolder.preExecutor
    /**
     * Keyed by device serial. An entry exists from the moment a start is issued until
     * stopPreconnectInternal removes it, and its status decides what the next start request does.
     */
    internal val preconnectInfos = HashMap<String, PreconnectInfo>()
    /**
     * Holds one lock per device serial, created on first use and never removed; the map itself is
     * guarded by synchronized(this) inside lock().
     */
    private val preconnectLocks = HashMap<String, ReentrantLock>()

    companion object {
        @JvmStatic
        val instance: PreconnectCore by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PreconnectCore()
        }

        // Picks the first camera that supports cloud play. The result is null when none does or
        // the camera list is null, and startPreconnectInternal then gives up.
        private fun getCameraInfo(deviceInfo: DeviceParam): CameraParam? {
            return deviceInfo.getPlayCameraInfos()?.firstOrNull { it.supportCloudPlay }
        }
    }

    init {
        streamClientManager.registerListener(object : StreamClientManager.GlobalListener {

            override fun onEvent(szDevSerial: String, eventType: Int, data: String) {
                when (eventType) {
                    // These three event types force a restart: retry mode 3 drops any existing
                    // entry and starts again from the device info held in the global param.
                    19002, 19003, 19004 -> {
                        // 去请求重新预连接
                        preExecutor.execute {
                            startPreconnectInternal(szDevSerial, 3)
                        }
                    }
                    // The data is parsed as comma-separated ip:port pairs. For example, "a:80,b:x"
                    // yields one PlayP2pInfo for a with port 80, while the b pair throws on toInt
                    // and is only logged.
                    19100 -> {
                        if (TextUtils.isEmpty(szDevSerial) || TextUtils.isEmpty(data)) {
                            return
                        }
                        val ipAndPorts = data?.split(',')
                        if (ipAndPorts.isNullOrEmpty()) {
                            return
                        }
                        val playP2pInfoGroup = PlayP2pInfoGroup().also {
                            it.deviceSerial = szDevSerial
                        }
                        // Pairs are collected into their own list so that input with no valid pair
                        // saves nothing.
                        val playP2pInfos = RealmList<PlayP2pInfo>()
                        ipAndPorts.forEach {
                            try {
                                val ipAndPort = it.split(':')
                                val p2pInfo = PlayP2pInfo().also {
                                    it.ip = ipAndPort[0]
                                    it.port = ipAndPort[1].toInt()
                                }
                                playP2pInfos.add(p2pInfo)
                            } catch (e: Exception) {
                                LogHelper.w("PlayerComponent", e)
                            }
                        }
                        if (playP2pInfos.isNotEmpty()) {
                            playP2pInfoGroup.p2pInfos = playP2pInfos
                            DeviceCameraRepository.saveP2pInfo(playP2pInfoGroup).local()
                        }
                    }
                }
            }

            override fun onP2PPreConnectStatistics(deviceId: String, statistics: String) {
                // Runs on the local executor, not the preconnect executor. The statistics are
                // always logged, but they are reported as a stream error only while this device
                // still has an entry, whose device and init param are attached.
                GlobalHolder.localExecutor.execute {
                    val info = P2PPreConnectInfo(deviceId).getJSONString(statistics)
                    LogHelper.d("PlayerComponent") { "P2P预连接信息:${info}" }
                    OblatixLog.log(info)
                    val preconnectInfo = preconnectInfos[deviceId]
                    if (preconnectInfo != null) {
                        Utils.reportStreamError(
                            "business_prepare",
                            "function_p2p_pre",
                            info,
                            preconnectInfo.device,
                            preconnectInfo.initParam
                        )
                    }
                }
            }

            override fun onDirectPreConnectStatistics(deviceId: String, statistics: String?) {
                GlobalHolder.localExecutor.execute {
                    val info = DirectPreConnectInfo().getJSONString(statistics)
                    LogHelper.d("PlayerComponent") { "直连检测信息:${info}" }
                    OblatixLog.log(info)
                    val preconnectInfo = preconnectInfos[deviceId]
                    if (preconnectInfo != null) {
                        try {
                            val jsonObject = JSONObject(info)
                            val type = jsonObject.optInt("type")
                            // Only types 2 and 3 are reported, 2 under the inner direct tag and 3
                            // under the outer one; other types are only logged.
                            if (type == 2 || type == 3) {
                                Utils.reportStreamError(
                                    "business_prepare",
                                    if (type == 2) "function_directInner_pre" else "function_directOuter_pre",
                                    jsonObject,
                                    preconnectInfo.device,
                                    preconnectInfo.initParam
                                )
                            }
                        } catch (e: Exception) {
                            LogHelper.w("PlayerComponent", e)
                        }
                    }
                }
            }

            /**
             * 预连接结果
             */
            override fun onPreconnectResult(szDevSerial: String, clientType: Int, isSuccess: Boolean) {
                LogHelper.d("PlayerComponent") {"PreconnectCore onPreconnectResult szDevSerial:$szDevSerial, clientType:$clientType, isSuccess:$isSuccess"}
                // A failed result changes nothing.
                if (isSuccess) {
                    val lock = lock(szDevSerial)
                    // clientType 0 stores status 2 and any other type stores 1. Status 1 makes
                    // later start requests return early, while status 2 lets retry modes 1 and 2
                    // restart. If no entry exists, nothing is updated.
                    preconnectInfos[szDevSerial]?.status =
                        if (clientType == 0) 2 else 1
                    lock.unlock()
                }
            }

        })
    }

    /**
     * Looks up or creates the lock under synchronized(this), so two threads never create separate
     * locks for one serial. It then acquires the lock outside that block, so waiting on one device
     * does not block lookups for others. Callers must unlock the returned lock.
     */
    internal fun lock(deviceSerial: String): ReentrantLock {
        val lock = synchronized(this) {
            preconnectLocks[deviceSerial]?.run {
                this
            } ?: ReentrantLock().apply {
                preconnectLocks[deviceSerial] = this
            }
        }
        lock.lock()
        return lock
    }

    /**
     * 开启预连接
     *
     * 1. 判断当前是否有预连接成功，有预连接，并且url未变化则忽略当前请求。
     * 2. 无预连接，发起预连接
     */
    @JvmOverloads
    fun startPreconnect(deviceInfo: DeviceParam, retryMode: Int = 0) {
        // Devices without cloud play support are ignored before any work is queued.
        if (!deviceInfo.supportCloudPlay) {
            return
        }
        preExecutor.execute {
            startPreconnectInternal(deviceInfo, retryMode)
        }
    }

    private fun startPreconnectInternal(deviceInfo: DeviceParam, retryMode: Int = 0) {
        LogHelper.d("PlayerComponent") { "startPreconnectInternal begin ${deviceInfo.deviceSerial} $retryMode" }
        if (!NetworkHelper.instance.isAvailable) {
            LogHelper.d("PlayerComponent") {"startPreconnectInternal no network ${deviceInfo.deviceSerial}"}
            return
        }
        if (!deviceInfo.isOnline) {
            LogHelper.d("PlayerComponent") {"startPreconnectInternal device offline ${deviceInfo.deviceSerial}"}
            return
        }
        // The lock is reentrant, so stopPreconnectInternal can take it again on this thread while
        // it is held here.
        val lock = lock(deviceInfo.deviceSerial)
        try {
            val oldPrepareInfo = preconnectInfos[deviceInfo.deviceSerial]
            if (oldPrepareInfo != null) {
                // Outcomes for an existing entry: mode 3 always tries to replace it, and status 1
                // is otherwise kept. Status 2 is replaced for modes 1 and 2, and status 0 for mode
                // 2. In every other case, unchanged device info is kept, and changed info is
                // replaced only for modes 0 and 1. For example, status 0 with mode 1 and identical
                // device info returns without restarting.
                val removed = if (retryMode == 3) {
                    LogHelper.d("PlayerComponent") { "startPreconnectInternal mode all ${deviceInfo.deviceSerial}" }
                    stopPreconnectInternal(deviceInfo.deviceSerial)
                } else {
                    if (oldPrepareInfo.status == 1) {
                        LogHelper.d("PlayerComponent") { "startPreconnectInternal success ${deviceInfo.deviceSerial}" }
                        return
                    }
                    if (oldPrepareInfo.status == 2 &&
                        (retryMode == 2 || retryMode == 1)) {
                        LogHelper.d("PlayerComponent") { "startPreconnectInternal failed ${deviceInfo.deviceSerial}" }
                        stopPreconnectInternal(deviceInfo.deviceSerial)
                    } else if (oldPrepareInfo.status == 0 && retryMode == 2) {
                        LogHelper.d("PlayerComponent") { "startPreconnectInternal connect ${deviceInfo.deviceSerial}" }
                        stopPreconnectInternal(deviceInfo.deviceSerial)
                    } else {
                        if (oldPrepareInfo.deviceInfo.compare(deviceInfo)) {
                            LogHelper.d("PlayerComponent") { "startPreconnectInternal no change ${deviceInfo.deviceSerial}" }
                            return
                        } else {
                            LogHelper.d("PlayerComponent") { "startPreconnectInternal changed ${deviceInfo.deviceSerial}" }
                            if (retryMode == 0 || retryMode == 1) {
                                LogHelper.d("PlayerComponent") { "startPreconnectInternal changed mode ${deviceInfo.deviceSerial}" }
                                stopPreconnectInternal(deviceInfo.deviceSerial)
                            } else {
                                return
                            }
                        }
                    }
                }
                // A stop returns false while playback is using the preconnect; the current one is
                // then kept and no new one is started.
                if (!removed) {
                    return
                }
            }

            // A replaced entry has already been removed at this point, so returning here leaves
            // the device with no preconnect.
            val cameraInfo = getCameraInfo(deviceInfo) ?: run {
                LogHelper.d("PlayerComponent") { "startPreconnectInternal no camera ${deviceInfo.deviceSerial}" }
                return
            }
            val initParam = InitParamConverter.convertPreconnectInitParam(deviceInfo, cameraInfo) ?: run {
                LogHelper.d("PlayerComponent") { "startPreconnectInternal initParam null ${deviceInfo.deviceSerial}" }
                return
            }
            // The entry is stored under the lock before the start call, so a result callback for
            // this serial waits for the lock and then finds the entry.
            val prepareInfo = PreconnectInfo(deviceInfo, initParam)
            preconnectInfos[deviceInfo.deviceSerial] = prepareInfo

            LogHelper.d("PlayerComponent") { "startPreconnectInternal core start ${deviceInfo.deviceSerial}" }
            ezStreamClientManager.startPreconnect(initParam)
        } finally {
            lock.unlock()
        }
        LogHelper.d("PlayerComponent") { "startPreconnectInternal finish ${deviceInfo.deviceSerial}" }
    }

    /**
     * Resolves the serial through the global param; an unknown serial is dropped silently.
     */
    private fun startPreconnectInternal(deviceSerial: String, requestMode: Int = 0) {
        val localDeviceInfo = GlobalHolder.globalParam.getDeviceInfo(deviceSerial)
        if (localDeviceInfo != null) {
            startPreconnectInternal(localDeviceInfo, requestMode)
        }
    }

    /**
     * 结束预连接
     */
    fun stopPreconnect(deviceSerial: String) {
        // Queued on the same executor as starts and returns at once; the caller never sees whether
        // the entry was actually removed.
        preExecutor.execute {
            stopPreconnectInternal(deviceSerial)
        }
    }

    private fun stopPreconnectInternal(deviceSerial: String): Boolean {
        LogHelper.d("PlayerComponent") { "stopPreconnectInternal begin $deviceSerial" }
        // Checked before the lock is taken. While playback is using the preconnect, nothing is
        // removed and false is returned.
        if (ezStreamClientManager.isPlayingWithPreconnect(deviceSerial)) {//没有停止播放连接才清理
            return false
        }
        val lock = lock(deviceSerial)
        // When no entry exists, the stream client manager is not asked to clear anything, yet true
        // is still returned, so a start that follows proceeds.
        val prepareInfo = preconnectInfos.remove(deviceSerial)
        if (prepareInfo != null) {
            LogHelper.d("PlayerComponent") { "stopPreconnectInternal core stop $deviceSerial" }
            ezStreamClientManager.clearPreconnectInfo(deviceSerial)
        }
        lock.unlock()
        LogHelper.d("PlayerComponent") { "stopPreconnectInternal finish $deviceSerial" }
        return true
    }

}
