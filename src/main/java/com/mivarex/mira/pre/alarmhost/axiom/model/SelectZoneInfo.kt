/*
 * Holds a zone's nullable name and id with a selection flag, unselected by default.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model

class SelectZoneInfo {
    var zoneName: String? = null
    var zoneId: Int? = null
    var selected: Boolean = false
}
