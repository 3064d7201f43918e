/*
 * Two control modes, enter and exit, with no extra data.
 */
package com.mivarex.mira.pre.alarmhost.axiom.constant

enum class CtrlMode {
    enter,
    exit
}
