/*
 * Wraps CASClient calls that need a device operation code. getDevOperationCode fetches that code
 * from the CAS server for one device and caches it on the DeviceParam. doCasCommand runs a
 * caller-supplied CASClient command with the code, using the global session id, retrying and
 * dropping the cache on some errors.
 */
package com.ys.ysplayer.utils

import android.text.TextUtils
import com.hik.CASClient.CASClient
import com.hik.CASClient.ST_DEV_INFO
import com.hik.CASClient.ST_SERVER_INFO
import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.error.PlayerException
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.param.model.PlayCasDeviceInfo

object CasUtils {
    private val casClient = CASClient.getInstance()
    /**
     * Read once when the object is first used, so later changes to the global hardware code are
     * not seen.
     */
    private val hardwareCode = GlobalHolder.globalParam.hardwareCode

    @JvmStatic
    @Throws(PlayerException::class)
    fun getDevOperationCode(device: DeviceParam, sessionId: String?): PlayCasDeviceInfo {
        LogHelper.d("PlayerComponent", "getDevOperationCode")
        val casDevInfo = device.casDeviceInfo
        if (casDevInfo != null) {
            return casDevInfo
        }
        return if (TextUtils.isEmpty(sessionId))
            throw PlayerException(380049)
        else {
            var deviceInfo: PlayCasDeviceInfo? = null
            val devInfos = arrayListOf<ST_DEV_INFO>()
            val casServerInfo = ST_SERVER_INFO()
            casServerInfo.szServerIP = device.casIp
            casServerInfo.nServerPort = device.casPort
            if (casClient.getDevOperationCodeEx(
                    casServerInfo,
                    sessionId,
                    hardwareCode,
                    arrayOf(device.deviceSerial),
                    1,
                    devInfos
                )
                && devInfos.size > 0
            ) {
                deviceInfo = PlayCasDeviceInfo(devInfos[0])
                device.casDeviceInfo = deviceInfo
            }
            deviceInfo ?: throw PlayerException(PlayerException.convertCasError(casClient.lastError))
        }
    }

    @JvmStatic
    @Throws(PlayerException::class)
    fun doCasCommand(device: DeviceParam, command: CASClient.(stDevInfo: ST_DEV_INFO, sessionId: String?) -> Boolean) {
        LogHelper.d("PlayerComponent", "doCasCommand")
        var playerException: PlayerException? = null
        val sessionId = GlobalHolder.globalParam.sessionId

        val totalTry = 3
        var curTry = 0
        while (curTry <= totalTry) {
            curTry++
            val casDevInfo: PlayCasDeviceInfo? = try {
                getDevOperationCode(device, sessionId)
            } catch (e: PlayerException) {
                playerException = e
                null
            }
            if (casDevInfo != null) {
                val nativeDevInfo = casDevInfo.toSTDevInfo()
                if (casClient.command(nativeDevInfo, sessionId)) {
                    return
                }
                val errorCode: Int = PlayerException.convertCasError(casClient.lastError)
                // Clearing the cached info makes the next attempt fetch a fresh operation code
                // from the server.
                if(errorCode == 380042 || errorCode == 380003){
                    device.casDeviceInfo = null
                }
                playerException = PlayerException(errorCode)
            }
            if (curTry > totalTry) {
                if (playerException != null) {
                    throw playerException
                }
                throw PlayerException(400002)
            }
        }
    }
}
