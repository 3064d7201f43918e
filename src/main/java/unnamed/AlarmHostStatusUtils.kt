/*
 * Merges freshly fetched per-subsystem alarm-host status into a kept result list, and refreshes
 * each subsystem's zone and external-device lists. mergeSubsysStatusList builds or rebuilds the
 * list. When more than one subsystem arrives, it puts an aggregate entry with subsysId -1 first,
 * and every other method skips that entry. refreshZoneLists and refreshExtDeviceLists replace each
 * subsystem's list contents and reset tamper or alarm to false. updateZoneFlags and
 * updateExtDeviceFlags then set those flags to true exactly when the matching list is null or
 * empty.
 */
package unnamed

import com.mivarex.mira.pre.alarmhost.axiom.model.SubsysStatusInfo
import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo

object AlarmHostStatusUtils {

    /**
     * Changes resultList in place, and also changes newStatusList and its elements, which get
     * copied fields and possibly an aggregate at index 0.
     */
    fun mergeSubsysStatusList(
        resultList: MutableList<SubsysStatusInfo>,
        newStatusList: MutableList<SubsysStatusInfo>,
        zoneStatusList: MutableList<ZoneStatusInfo>,
    ) {
        // First merge: the new list is adopted as is. For example, three subsystems give four
        // entries, with the aggregate first holding those three as children; a single subsystem
        // gets no aggregate.
        if (resultList.isEmpty()) {
            resultList.addAll(newStatusList)
            if (newStatusList.size > 1) {
                val allInfo = SubsysStatusInfo().apply {
                    subsysId = -1
                    subsystems = ArrayList<SubsysStatusInfo>().apply {
                        addAll(newStatusList)
                    }
                }
                resultList.add(0, allInfo)
            }
            return
        }
        // Later merges: an entry whose id was seen before inherits its cached zones, devices and
        // flags, so data already loaded is kept.
        for (tempInfo in newStatusList) {
            val oldStatusInfo = resultList.firstOrNull { it.subsysId == tempInfo.subsysId }
            if (oldStatusInfo != null) {
                tempInfo.bypassed = oldStatusInfo.bypassed
                tempInfo.remainMode = oldStatusInfo.remainMode
                tempInfo.zones = oldStatusInfo.zones
                tempInfo.extDevices = oldStatusInfo.extDevices
                tempInfo.tamper = oldStatusInfo.tamper
                tempInfo.alarm = oldStatusInfo.alarm
                tempInfo.status = oldStatusInfo.status
            } else {
                // Unknown id: flags and devices come from resultList's last entry, which exists
                // because the empty case returned earlier.
                val oldAllSubsysInfo = resultList.last()
                tempInfo.bypassed = oldAllSubsysInfo.bypassed
                tempInfo.tamper = oldAllSubsysInfo.tamper
                tempInfo.alarm = oldAllSubsysInfo.alarm
                tempInfo.extDevices = oldAllSubsysInfo.extDevices
                tempInfo.status = oldAllSubsysInfo.status

                tempInfo.zones = ArrayList<ZoneStatusInfo>().apply {
                    addAll(zoneStatusList.filter {
                        // A zone with no subsystem number goes to every subsystem. With zones
                        // numbered null, 1 and 2, subsystem 1 gets the null and 1 zones.
                        val subSystemNo = it.config.subSystemNo
                        subSystemNo == null || subSystemNo == tempInfo.subsysId
                    })
                }
            }
        }
        if (newStatusList.size > 1) {
            val allInfo = SubsysStatusInfo().apply {
                // If the old list already had an aggregate first, its subsystems list object is
                // reused and refilled, so anyone holding that list sees the new children.
                if (resultList[0].subsysId == -1) {
                    subsystems = resultList[0].subsystems
                }
                subsysId = -1
                if (subsystems == null) {
                    subsystems = ArrayList<SubsysStatusInfo>()
                }
                subsystems?.clear()
                subsystems?.addAll(newStatusList)
            }
            newStatusList.add(0, allInfo)
        }

        // The contents are swapped rather than the reference, so callers holding resultList keep a
        // valid list.
        resultList.clear()
        resultList.addAll(newStatusList)
    }

    fun refreshZoneLists(
        resultList: java.util.ArrayList<SubsysStatusInfo>,
        zoneStatusList: java.util.ArrayList<ZoneStatusInfo>,
    ) {
        for (tempInfo in resultList) {
            if (tempInfo.subsysId != -1) {
                if (tempInfo.zones == null) {
                    tempInfo.zones = ArrayList()
                }
                tempInfo.zones!!.clear()
                // Same filter as in the merge: zones without a subsystem number are shared by all
                // subsystems.
                tempInfo.zones!!.addAll(zoneStatusList.filter {
                    val subSystemNo = it.config.subSystemNo
                    subSystemNo == null || subSystemNo == tempInfo.subsysId
                })
                tempInfo.tamper = false
            }
        }
    }

    fun refreshExtDeviceLists(
        resultList: java.util.ArrayList<SubsysStatusInfo>,
        extDeviceStatusList: java.util.ArrayList<AxiomExtDeviceInfo>,
    ) {
        for (tempInfo in resultList) {
            if (tempInfo.subsysId != -1) {
                if (tempInfo.extDevices == null) {
                    tempInfo.extDevices = ArrayList()
                }
                tempInfo.extDevices!!.clear()
                // Unlike zones, every non-aggregate subsystem receives the whole device list,
                // unfiltered.
                tempInfo.extDevices!!.addAll(extDeviceStatusList)
                tempInfo.alarm = false
            }
        }
    }

    fun updateZoneFlags(resultList: ArrayList<SubsysStatusInfo>) {
        for (tempInfo in resultList) {
            if (tempInfo.subsysId != -1) {
                // Tamper is true when the subsystem has no zones; call this after
                // refreshZoneLists.
                tempInfo.tamper = tempInfo.zones.isNullOrEmpty()
            }
        }
    }

    fun updateExtDeviceFlags(resultList: ArrayList<SubsysStatusInfo>) {
        for (tempInfo in resultList) {
            if (tempInfo.subsysId != -1) {
                tempInfo.alarm = tempInfo.extDevices.isNullOrEmpty()
            }
        }
    }
}
