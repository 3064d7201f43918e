/*
 * Mutable holder of one subsystem's name, flags, status and remainMode, plus nullable lists of
 * nested subsystems of the same type, zones and external devices. The id defaults to -1 and every
 * list to null.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model

import com.videogo.pre.model.device.alarmhost.axiom.AxiomExtDeviceInfo
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo

class SubsysStatusInfo {
    var name: String? = null
    var armed: Boolean = false
    var subsystems: MutableList<SubsysStatusInfo>? = null
    var zones: MutableList<ZoneStatusInfo>? = null
    var extDevices: MutableList<AxiomExtDeviceInfo>? = null
    var tamper: Boolean = false
    var alarm: Boolean = false
    var subsysId: Int = -1
    var bypassed: Boolean = false
    var status: Int = 0
    var remainMode: Int = 1
}
