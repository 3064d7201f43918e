/*
 * Wraps one CameraInfo together with its cloud-storage, time-plan and switch-status records,
 * identified by the serial, channel number and camera id copied from it at construction. The
 * records are filled either from a DeviceListResp, where they are narrowed to this channel and
 * given keys, or from a DbSession queried by serial and channel. They are written back through
 * output. The companion output does the same for many wrappers at once, with one insertOrUpdate
 * per table. deviceInfoExt fetches the owning device's local record once, on first access.
 */
package com.videogo.pre.model.camera

import com.oblatix.ezdatasource.db.DbSession
import com.oblatix.ezdatasource.db.Query
import com.videogo.pre.http.bean.device.DeviceListResp
import com.videogo.pre.model.device.DeviceInfoExt
import com.videogo.pre.model.device.filter.CloudInfo
import com.videogo.pre.model.device.filter.DeviceFilter
import com.videogo.pre.model.device.filter.SwitchStatusInfo
import com.videogo.pre.model.device.filter.timeplan.TimePlanInfo
import unnamed.DeviceRepository

/**
 * @Description: 摄像头信息扩展类
 */
class CameraInfoExt constructor(val cameraInfo: CameraInfo) {
    /**
     * 序列号
     */
    val deviceSerial: String
    /**
     * 通道号
     */
    val channelNo: Int
    /**
     * 通道id
     */
    val cameraId: String
    /**
     * 云存储信息
     */
    var cloudInfo: CloudInfo? = null
    /**
     * 设备布撤防、遮蔽开关等信息
     */
    var timePlanInfos: List<TimePlanInfo>? = null
    var switchStatusInfos: List<SwitchStatusInfo>? = null

    /**
     * The three identifiers are read once here, so the filters and queries below always use the
     * values the camera had when the wrapper was built.
     */
    init {
        this.deviceSerial = cameraInfo.deviceSerial
        this.channelNo = cameraInfo.channelNo
        this.cameraId = cameraInfo.cameraId
    }

    fun input(resp: DeviceListResp) {
        // Cloud info is looked up by cameraId, while the other two maps are looked up by serial
        // and then cut to this channel. For example, a serial holding plans for channels 1 and 2
        // keeps only the channel-2 plans when channelNo is 2. A missing map or key leaves the
        // field null.
        cloudInfo = resp.cloudInfos?.get(cameraId)
        timePlanInfos = resp.timePlanInfos?.get(deviceSerial)?.filter { it.channelNo == channelNo }
        switchStatusInfos = resp.switchStatusInfos?.get(deviceSerial)?.filter { it.channelNo == channelNo }
        // Keys are generated only after all three fields are assigned, so they cover the records
        // just taken from the response.
        setKey()
    }

    /**
     * Unlike the response path, setKey is not called here, and cloud info is matched on serial
     * plus channel rather than on cameraId. selectOne can yield null, which the nullable cast
     * keeps.
     */
    fun input(dbSession: DbSession) {
        timePlanInfos =
            dbSession.dao(TimePlanInfo::class.java).select(Query().equalTo("deviceSerial", deviceSerial).equalTo("channelNo", channelNo))
        cloudInfo =
            dbSession.dao(CloudInfo::class.java).selectOne(Query().equalTo("deviceSerial", deviceSerial).equalTo("channelNo", channelNo)) as CloudInfo?
        switchStatusInfos =
            dbSession.dao(SwitchStatusInfo::class.java).select(Query().equalTo("deviceSerial", deviceSerial).equalTo("channelNo", channelNo))
    }

    fun output(dbSession: DbSession) {
        // The camera row is written every time, and each related table is written only when its
        // field is non-null. An empty list is still passed through.
        dbSession.dao(CameraInfo::class.java).insertOrUpdate(cameraInfo)
        timePlanInfos?.let { dbSession.dao(TimePlanInfo::class.java).insertOrUpdate(it) }
        cloudInfo?.let { dbSession.dao(CloudInfo::class.java).insertOrUpdate(it) }
        switchStatusInfos?.let { dbSession.dao(SwitchStatusInfo::class.java).insertOrUpdate(it) }
    }

    /**
     * Computed on first access and then cached, so later changes to the stored device are not seen
     * by this wrapper.
     */
    val deviceInfoExt by lazy {
        val filters = DeviceFilter.HC_ALL_FILTER
        DeviceRepository.getDeviceInfo(deviceSerial, *filters).local() as DeviceInfoExt?
    }

    /**
     * 设置主键
     */
    private fun setKey() {
        // Null fields are skipped, and the camera's own key is set last.
        cloudInfo?.generateKey()
        timePlanInfos?.forEach { it.generateKey() }
        switchStatusInfos?.forEach { it.generateKey() }
        cameraInfo.setKey()
    }

    companion object {
        @JvmStatic
        fun output(dbSession: DbSession, cameraInfoExts: List<CameraInfoExt>?) {
            // A null or empty list returns without touching the session.
            if (cameraInfoExts == null || cameraInfoExts.isEmpty()) {
                return
            }
            val cameraInfos = ArrayList<CameraInfo>()
            val cloudInfos = ArrayList<CloudInfo>()
            val timePlanInfos = ArrayList<TimePlanInfo>()
            val switchStatusInfos = ArrayList<SwitchStatusInfo>()
            // Flattens every wrapper's records into per-table lists, skipping null fields, so each
            // table gets one batch call.
            for (cameraInfoExt in cameraInfoExts) {
                cameraInfos.add(cameraInfoExt.cameraInfo)
                cameraInfoExt.timePlanInfos?.let { timePlanInfos.addAll(it) }
                cameraInfoExt.cloudInfo?.let { cloudInfos.add(it) }
                cameraInfoExt.switchStatusInfos?.let { switchStatusInfos.addAll(it) }
            }
            // All four tables are written even when a collected list is empty.
            dbSession.dao(CameraInfo::class.java).insertOrUpdate(cameraInfos)
            dbSession.dao(TimePlanInfo::class.java).insertOrUpdate(timePlanInfos)
            dbSession.dao(CloudInfo::class.java).insertOrUpdate(cloudInfos)
            dbSession.dao(SwitchStatusInfo::class.java).insertOrUpdate(switchStatusInfos)
        }
    }
}
