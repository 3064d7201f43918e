/*
 * Pairs a subsystem index, starting at -1, with a selection flag starting false.
 */
package com.mivarex.mira.pre.alarmhost.axiom.model

class SelectSubsysInfo {
    var selected: Boolean = false
    var subsysIndex: Int = -1
}
