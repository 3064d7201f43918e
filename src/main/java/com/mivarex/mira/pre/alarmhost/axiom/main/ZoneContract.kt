/*
 * Zone screen MVP contract: the view shows a nullable zone list or clears it, and the Presenter
 * adds nothing beyond its base.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.pre.model.device.alarmhost.axiom.ZoneStatusInfo

class ZoneContract {
    interface ZoneView : BaseAxiomContract.BaseAxiomView {
        fun updateZones(zones: MutableList<out ZoneStatusInfo>?)
        fun clearZones()
    }

    interface Presenter : BaseAxiomContract.Presenter
}
