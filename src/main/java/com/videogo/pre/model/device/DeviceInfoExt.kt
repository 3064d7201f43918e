/*
 * Loads, collects and saves one device record together with its optional side records: alarm
 * no-disturb, connection, status, Wi-Fi, P2P, TTS, KMS, hiddns, time plans and switch states. A
 * DeviceInfoExt can be filled in two ways: from a DeviceListResp, whose maps are keyed by device
 * serial, or from the local database, limited to the DeviceFilter values passed in. Either way,
 * the side fields are then written back through a DbSession. The companion output gathers many
 * instances so that each table gets one batch write. Camera channel data is loaded separately and
 * lazily through CameraRepository.
 */
package com.videogo.pre.model.device

import com.oblatix.ezdatasource.db.DbSession
import com.oblatix.ezdatasource.db.Query
import com.videogo.pre.http.bean.device.DeviceListResp
import com.videogo.pre.model.camera.CameraInfoExt
import com.videogo.pre.model.device.filter.AlarmNodisturbInfo
import com.videogo.pre.model.device.filter.DeviceConnectionInfo1
import com.videogo.pre.model.device.filter.DeviceFilter
import com.videogo.pre.model.device.filter.DeviceHiddnsInfo
import com.videogo.pre.model.device.filter.DeviceStatusExtInfo
import com.videogo.pre.model.device.filter.DeviceStatusInfo
import com.videogo.pre.model.device.filter.DeviceWifiInfo
import com.videogo.pre.model.device.filter.KmsInfo
import com.videogo.pre.model.device.filter.P2pInfo1
import com.videogo.pre.model.device.filter.SwitchStatusInfo
import com.videogo.pre.model.device.filter.TtsInfo
import com.videogo.pre.model.device.filter.timeplan.TimePlanInfo
import unnamed.CameraRepository

/**
 * Wraps one DeviceInfo. Every side field starts as null and stays null until an input call finds a
 * matching record, so null means "not loaded or absent", not "empty".
 */
class DeviceInfoExt (
    val deviceInfo: DeviceInfo
) {

    companion object {
        /**
         * Batch form of the instance output: each record kind is collected across all instances,
         * then written with a single insertOrUpdate per table.
         */
        @JvmStatic
        fun output(dbSession: DbSession, deviceInfoExts: List<DeviceInfoExt>?) {
            // A null or empty list writes nothing at all, not even empty batches.
            if (deviceInfoExts.isNullOrEmpty()) {
                return
            }

            // One accumulator per table. List-valued fields are flattened with addAll, and single
            // fields are added one by one, so null fields simply contribute nothing.
            val deviceInfos = ArrayList<DeviceInfo>()
            val timePlanInfos = ArrayList<TimePlanInfo>()
            val alarmNodisturbInfos = ArrayList<AlarmNodisturbInfo>()
            val connectionInfos = ArrayList<DeviceConnectionInfo1>()
            val switchStatusInfos = ArrayList<SwitchStatusInfo>()
            val statusInfos = ArrayList<DeviceStatusInfo>()
            val wifiInfos = ArrayList<DeviceWifiInfo>()
            val statusExtInfos = ArrayList<DeviceStatusExtInfo>()
            val p2pInfos = ArrayList<P2pInfo1>()
            val ttsInfos = ArrayList<TtsInfo>()
            val kmsInfos = ArrayList<KmsInfo>()
            val hiddnsInfos = ArrayList<DeviceHiddnsInfo>()

            deviceInfoExts.forEach {
                deviceInfos.add(it.deviceInfo)
                if (it.timePlanInfos != null) {
                    timePlanInfos.addAll(it.timePlanInfos!!)
                }
                if (it.alarmNodisturbInfo != null) {
                    alarmNodisturbInfos.add(it.alarmNodisturbInfo!!)
                }
                if (it.connectionInfo != null) {
                    connectionInfos.add(it.connectionInfo!!)
                }
                if (it.switchStatusInfos != null) {
                    switchStatusInfos.addAll(it.switchStatusInfos!!)
                }
                if (it.statusInfo != null) {
                    statusInfos.add(it.statusInfo!!)
                }
                if (it.wifiInfo != null) {
                    wifiInfos.add(it.wifiInfo!!)
                }
                if (it.statusExtInfo != null) {
                    statusExtInfos.add(it.statusExtInfo!!)
                }
                if (it.p2pInfos != null) {
                    p2pInfos.addAll(it.p2pInfos!!)
                }
                if (it.ttsInfo != null) {
                    ttsInfos.add(it.ttsInfo!!)
                }
                if (it.kmsInfo != null) {
                    kmsInfos.add(it.kmsInfo!!)
                }
                if (it.hiddnsInfo != null) {
                    hiddnsInfos.add(it.hiddnsInfo!!)
                }
            }
            // Unlike the instance output, every table gets its insertOrUpdate call here, even when
            // its collected list is empty, and DeviceInfo rows are always written first.
            dbSession.dao(DeviceInfo::class.java).insertOrUpdate(deviceInfos)
            dbSession.dao(TimePlanInfo::class.java).insertOrUpdate(timePlanInfos)
            dbSession.dao(AlarmNodisturbInfo::class.java).insertOrUpdate(alarmNodisturbInfos)
            dbSession.dao(DeviceConnectionInfo1::class.java).insertOrUpdate(connectionInfos)
            dbSession.dao(SwitchStatusInfo::class.java).insertOrUpdate(switchStatusInfos)
            dbSession.dao(DeviceStatusInfo::class.java).insertOrUpdate(statusInfos)
            dbSession.dao(DeviceWifiInfo::class.java).insertOrUpdate(wifiInfos)
            dbSession.dao(DeviceStatusExtInfo::class.java).insertOrUpdate(statusExtInfos)
            dbSession.dao(P2pInfo1::class.java).insertOrUpdate(p2pInfos)
            dbSession.dao(TtsInfo::class.java).insertOrUpdate(ttsInfos)
            dbSession.dao(KmsInfo::class.java).insertOrUpdate(kmsInfos)
            dbSession.dao(DeviceHiddnsInfo::class.java).insertOrUpdate(hiddnsInfos)
        }
    }
    /**
     * Read once at construction. It is the key for every map lookup in input(resp), every database
     * query and every setKey assignment, so a later change to deviceInfo.deviceSerial is not seen
     * here.
     */
    val deviceSerial = deviceInfo.deviceSerial

    /**
     * 本设备的通道信息，首次访问时从本地数据加载
     */
    val cameraInfoExts: List<CameraInfoExt> by lazy {
        // Because this is lazy, the local load runs once on first access, and the cached list is
        // not refreshed by later database changes.
        CameraRepository.loadCameras(deviceSerial).local()
    }

    /**
     * Only entries with channelNo 0 are kept here. Both input(resp) and the TIME_PLAN query apply
     * this filter.
     */
    var timePlanInfos: List<TimePlanInfo>? = null
    var alarmNodisturbInfo: AlarmNodisturbInfo? = null
    var connectionInfo: DeviceConnectionInfo1? = null
    /**
     * Like timePlanInfos, this holds only channelNo 0 entries.
     */
    var switchStatusInfos: List<SwitchStatusInfo>? = null
    var statusInfo: DeviceStatusInfo? = null
    var wifiInfo: DeviceWifiInfo? = null
    var statusExtInfo : DeviceStatusExtInfo ? = null
    /**
     * The only list field with no channel filter: every P2P record for the serial is kept.
     */
    var p2pInfos : List<P2pInfo1>? = null
    var ttsInfo : TtsInfo? = null
    var kmsInfo : KmsInfo? = null
    var hiddnsInfo : DeviceHiddnsInfo? = null

    /**
     * Takes this device's entries out of the response maps, keyed by deviceSerial. A missing map
     * or a missing key leaves the field null and overwrites any earlier value.
     */
    fun input(resp: DeviceListResp) {
        alarmNodisturbInfo = resp.alarmNodisturbInfos?.get(deviceSerial)
        connectionInfo = resp.connectionInfos?.get(deviceSerial)
        hiddnsInfo = resp.hiddnsInfos?.get(deviceSerial)
        statusInfo = resp.statusInfos?.get(deviceSerial)
        statusExtInfo = resp.statusExtInfos?.get(deviceSerial)
        wifiInfo = resp.wifiInfos?.get(deviceSerial)

        kmsInfo = resp.kmsInfos?.get(deviceSerial)
        p2pInfos = resp.p2pInfos?.get(deviceSerial)
        ttsInfo = resp.ttsInfos?.get(deviceSerial)

        // Channel 0 is kept and other channels are dropped. For example, entries for channels 0, 1
        // and 2 leave a one-element list. If no entry matches, the result is an empty list, not
        // null, so output still writes it.
        timePlanInfos = resp.timePlanInfos?.get(deviceSerial)?.filter {
            it.channelNo == 0
        }
        switchStatusInfos = resp.switchStatusInfos?.get(deviceSerial)?.filter {
            it.channelNo == 0
        }

        // Runs after all fields are assigned, so the records carry this device's key before output
        // persists them.
        setKey()
    }

    /**
     * Loads only the record kinds named in filters. An empty vararg changes nothing, a repeated
     * filter runs the same query again, and filters with no branch fall through to the empty else.
     */
    fun input(dbSession: DbSession, vararg filters: DeviceFilter) {
        filters.forEach {
            when (it) {
                // The query also matches channelNo 0, which keeps database-loaded time plans
                // consistent with the filter in input(resp).
                DeviceFilter.TIME_PLAN -> timePlanInfos = dbSession.dao(TimePlanInfo::class.java)
                    .select(Query().equalTo("deviceSerial", deviceSerial).equalTo("channelNo", 0))

                // Single-record kinds use selectOne, since one row per device serial is expected.
                // The field is assigned whatever selectOne returns.
                DeviceFilter.NODISTURB -> alarmNodisturbInfo =
                    dbSession.dao(AlarmNodisturbInfo::class.java)
                        .selectOne(
                            Query().equalTo(
                                "deviceSerial",
                                deviceSerial,
                            )
                        )

                DeviceFilter.CONNECTION -> connectionInfo =
                    dbSession.dao(DeviceConnectionInfo1::class.java)
                        .selectOne(
                            Query().equalTo(
                                "deviceSerial",
                                deviceSerial,
                            )
                        )

                // Filtered to channel 0, like TIME_PLAN.
                DeviceFilter.SWITCH -> switchStatusInfos =
                    dbSession.dao(SwitchStatusInfo::class.java)
                        .select(
                            Query().equalTo("deviceSerial", deviceSerial)
                                .equalTo("channelNo", 0)
                        )

                DeviceFilter.STATUS -> statusInfo = dbSession.dao(DeviceStatusInfo::class.java)
                    .selectOne(
                        Query().equalTo(
                            "deviceSerial",
                            deviceSerial,
                        )
                    )

                DeviceFilter.WIFI -> wifiInfo = dbSession.dao(DeviceWifiInfo::class.java)
                    .selectOne(
                        Query().equalTo(
                            "deviceSerial",
                            deviceSerial,
                        )
                    )

                DeviceFilter.STATUS_EXT -> statusExtInfo =
                    dbSession.dao(DeviceStatusExtInfo::class.java)
                        .selectOne(
                            Query().equalTo(
                                "deviceSerial",
                                deviceSerial,
                            )
                        )

                // Uses select with no channel filter, which matches the unfiltered p2pInfos in
                // input(resp).
                DeviceFilter.P2P -> p2pInfos = dbSession.dao(P2pInfo1::class.java)
                    .select(
                        Query().equalTo("deviceSerial", deviceSerial)
                    )

                DeviceFilter.TTS -> ttsInfo = dbSession.dao(TtsInfo::class.java)
                    .selectOne(
                        Query().equalTo("deviceSerial", deviceSerial)
                    )

                DeviceFilter.KMS -> kmsInfo = dbSession.dao(KmsInfo::class.java)
                    .selectOne(
                        Query().equalTo("deviceSerial", deviceSerial)
                    )

                DeviceFilter.HIDDNS -> hiddnsInfo = dbSession.dao(DeviceHiddnsInfo::class.java)
                    .selectOne(
                        Query().equalTo("deviceSerial", deviceSerial)
                    )

                else -> {}

            }
        }
    }

    /**
     * Always writes deviceInfo, then only the side fields that are non-null. A field that was
     * never loaded therefore leaves its table untouched. An empty list is still passed to
     * insertOrUpdate.
     */
    fun output(dbSession: DbSession) {
        dbSession.dao(DeviceInfo::class.java).insertOrUpdate(deviceInfo)
        timePlanInfos?.let {
            dbSession.dao(TimePlanInfo::class.java).insertOrUpdate(it)
        }
        alarmNodisturbInfo?.let { dbSession.dao(AlarmNodisturbInfo::class.java).insertOrUpdate(it) }
        connectionInfo?.let { dbSession.dao(DeviceConnectionInfo1::class.java).insertOrUpdate(it) }
        switchStatusInfos?.let { dbSession.dao(SwitchStatusInfo::class.java).insertOrUpdate(it) }
        statusInfo?.let { dbSession.dao(DeviceStatusInfo::class.java).insertOrUpdate(it) }
        wifiInfo?.let { dbSession.dao(DeviceWifiInfo::class.java).insertOrUpdate(it) }
        statusExtInfo?.let { dbSession.dao(DeviceStatusExtInfo::class.java).insertOrUpdate(it) }
        p2pInfos?.let { dbSession.dao(P2pInfo1::class.java).insertOrUpdate(it) }
        ttsInfo?.let { dbSession.dao(TtsInfo::class.java).insertOrUpdate(it) }
        kmsInfo?.let { dbSession.dao(KmsInfo::class.java).insertOrUpdate(it) }
        hiddnsInfo?.let { dbSession.dao(DeviceHiddnsInfo::class.java).insertOrUpdate(it) }
    }

    /**
     * Tags response-built records with this device's serial. The single records and P2P entries
     * get deviceSerial assigned directly, while time plan and switch entries call their own
     * generateKey instead.
     */
    private fun setKey() {
        alarmNodisturbInfo?.deviceSerial = deviceSerial
        connectionInfo?.deviceSerial = deviceSerial
        hiddnsInfo?.deviceSerial = deviceSerial
        statusInfo?.deviceSerial = deviceSerial
        statusExtInfo?.deviceSerial = deviceSerial
        wifiInfo?.deviceSerial = deviceSerial
        kmsInfo?.deviceSerial = deviceSerial
        ttsInfo?.deviceSerial = deviceSerial

        // Each P2P entry in the list is tagged, since the list holds several records for one
        // device.
        p2pInfos?.forEach {
            it.deviceSerial = deviceSerial
        }
        timePlanInfos?.forEach {
            it.generateKey()
        }
        switchStatusInfos?.forEach {
            it.generateKey()
        }
    }

}
