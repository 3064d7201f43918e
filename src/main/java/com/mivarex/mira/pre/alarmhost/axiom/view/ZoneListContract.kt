/*
 * Groups the presenter and view interfaces of the zone picker; the view needs only showZones.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import com.mivarex.mira.pre.alarmhost.axiom.model.SelectZoneInfo

class ZoneListContract {
    interface Presenter : BaseAxiomContract.Presenter
    interface ZoneListView:BaseAxiomContract.BaseAxiomView{
        fun showZones(list:MutableList<SelectZoneInfo>)
    }
}
