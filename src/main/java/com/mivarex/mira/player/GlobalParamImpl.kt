/*
 * Supplies the player library with app-wide values such as server area, session, user id, hardware
 * code, login state, file path and decode preference, and with device lookups. The live lookups
 * read the device manager. The cached lookups rebuild devices from stored connection records and
 * attach a camera list built from the stored camera connections. A device is dropped when it is
 * deleted, has no serial or has no cameras. Traffic reports add byte counts into total, month and
 * day counters on the shared LocalInfo, keyed by an eight-digit year-month-day string that is also
 * written to preferences.
 */
package com.mivarex.mira.player

import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.CameraConnectionInfo
import com.videogo.pre.model.device.DeviceConnectionInfo
import com.ys.ysplayer.param.GlobalParam

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import unnamed.AreaManager
import unnamed.CameraRepository
import unnamed.DecodeSettings
import unnamed.DeviceManager
import unnamed.DeviceRepository
import unnamed.LocalInfo
import unnamed.PreferenceKeys
import unnamed.UserSession

class GlobalParamImpl : GlobalParam() {
    /**
     * Fetched once at construction; all settings, traffic counters and the stored date are read
     * and written through this one instance.
     */
    private val localInfo: LocalInfo

    init {
        localInfo = LocalInfo.getInstance()
    }

    override val area: String
        get() = AreaManager.getServerArea2().name

    override val sessionId: String
        get() = UserSession.cachedSessionId2

    /**
     * Falls back to an empty string when the preference holds no value.
     */
    override val userId: String
        get() = PreferenceKeys.user_id.value ?: ""

    override val hardwareCode: String
        get() = localInfo.getHardwareCode()

    override val isLogin: Boolean
        get() = UserSession.hasValidSession()

    override val appFilePath: String
        get() = localInfo.appDir

    override val hardDecodeFirst: Boolean
        get() = DecodeSettings.HARD_DECODE_FIRST.value!!

    override fun getDeviceInfoImpl(deviceSerial: String): Any? {
        return DeviceManager.getInstance().getDeviceBySerial(deviceSerial)
    }

    override fun getAllDeviceImpl(): List<Any> {
        return DeviceManager.getInstance().getDeviceListCopy()
    }

    /**
     * Returns null when the serial has no connection, the connection is marked deleted, hasDeviceSerial() is
     * false, or no camera connection exists, so callers never receive a device with an empty
     * camera list.
     */
    override fun getCacheDeviceImpl(deviceSerial: String): Any? {
        // A null here means there is no stored connection for this serial.
        val connectionInfo: DeviceConnectionInfo? =
            DeviceRepository.getDeviceConnection(deviceSerial).local()
        if (connectionInfo == null || connectionInfo.isDelete()) {
            return null
        }

        val deviceInfoEx: DeviceInfoEx = connectionInfo.getDeviceInfoEx()!!
        if (!deviceInfoEx.hasDeviceSerial()) {
            return null
        }

        // Each camera is built fresh from its stored connection; status is forced to 1 and shown
        // to true whatever the stored record says.
        val cameraInfoExs: MutableList<CameraInfoEx> = ArrayList()
        val cameraConnList: List<CameraConnectionInfo> =
            CameraRepository.loadConnections(connectionInfo.getDeviceSerial()).local()
        for (cameraConn in cameraConnList) {
            val cameraInfoEx: CameraInfoEx = CameraInfoEx()
            cameraInfoEx.setCameraId(cameraConn.getCameraId())
            cameraInfoEx.setDeviceSerial(cameraConn.getDeviceSerial())
            cameraInfoEx.setChannelNo(cameraConn.getChannelNo())
            cameraInfoEx.forcedStreamType = cameraConn.getForceStreamType()
            cameraInfoEx.streamBizUrl = cameraConn.getStreamBizUrl()
            cameraInfoEx.setVideoLevel(cameraConn.getVideoLevel())
            cameraInfoEx.setCapability(cameraConn.getCapability())
            cameraInfoEx.setStatus(1)
            cameraInfoEx.setShown(true)
            cameraInfoExs.add(cameraInfoEx)
        }
        if (cameraInfoExs.size == 0) {
            return null
        }
        // Runs only after the empty check, so a device returned without cameras keeps its camera
        // list untouched.
        deviceInfoEx.setCameraList(cameraInfoExs)

        return deviceInfoEx
    }

    /**
     * Applies the same filters as getCacheDeviceImpl to every stored connection, skipping instead
     * of returning null; with three connections, one deleted and one without cameras, the result
     * holds one device.
     */
    override fun getAllCacheDeviceImpl(): List<Any> {
        val deviceInfoExs: MutableList<Any> = ArrayList()
        val connectionInfoList: List<DeviceConnectionInfo> =
            DeviceRepository.listDeviceConnections().local()
        for (connectionInfo in connectionInfoList) {
            if (connectionInfo.isDelete()) {
                continue
            }

            val deviceInfoEx: DeviceInfoEx = connectionInfo.getDeviceInfoEx()!!
            if (!deviceInfoEx.hasDeviceSerial()) {
                continue
            }

            val cameraInfoExs: MutableList<CameraInfoEx> = java.util.ArrayList()
            val cameraConnList: List<CameraConnectionInfo> =
                CameraRepository.loadConnections(connectionInfo.getDeviceSerial()).local()
            for (cameraConn in cameraConnList) {
                val cameraInfoEx: CameraInfoEx = CameraInfoEx()
                cameraInfoEx.setCameraId(cameraConn.getCameraId())
                cameraInfoEx.setDeviceSerial(cameraConn.getDeviceSerial())
                cameraInfoEx.setChannelNo(cameraConn.getChannelNo())
                cameraInfoEx.forcedStreamType = cameraConn.getForceStreamType()
                cameraInfoEx.streamBizUrl = cameraConn.getStreamBizUrl()
                cameraInfoEx.setVideoLevel(cameraConn.getVideoLevel())
                cameraInfoEx.setCapability(cameraConn.getCapability())
                cameraInfoEx.setStatus(1)
                cameraInfoEx.setShown(true)
                cameraInfoExs.add(cameraInfoEx)
            }

            if (cameraInfoExs.size == 0) {
                continue
            }

            deviceInfoEx.setCameraList(cameraInfoExs)

            deviceInfoExs.add(deviceInfoEx)
        }
        return deviceInfoExs
    }

    override fun onTrafficStatistics(flow: Long) {
        val date = localInfo.date
        val calendar = Calendar.getInstance()
        val newDate = String.format(
            Locale.getDefault(),
            "%04d%02d%02d",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // The total grows on every call, while flowSnapshot keeps only the amount from this call.
        localInfo.setTotalFlow(localInfo.totalFlow + flow)
        localInfo.flowSnapshot = flow

        // the month total restarts when the year-month prefix changes, the daily total when the date changes
        if (date.substring(0, 6).equals(newDate.substring(0, 6), ignoreCase = true)) {
            localInfo.setMonthFlow(localInfo.monthFlow + flow)
        } else {
            localInfo.setMonthFlow(flow)
        }

        // The daily total needs all eight characters to match. If only the first six match, the
        // month total adds flow while the day total restarts at flow.
        if (date.equals(newDate, ignoreCase = true)) {
            localInfo.setTodayFlow(localInfo.todayFlow + flow)
        } else {
            localInfo.setTodayFlow(flow)
        }

        // Stored after the comparisons so the next report compares against this one. The date
        // reaches preferences only when an editor exists; otherwise it lives only in this
        // LocalInfo.
        localInfo.date = newDate
        if (localInfo.prefsEditor != null) {
            localInfo.prefsEditor.putString("date", newDate)
            localInfo.prefsEditor.commit()
        }
    }

    /**
     * Constant value reported to the player on every read.
     */
    override val appType: Int
        get() = 3124
}
