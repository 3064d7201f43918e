/*
 * Holds the zone picker's view for callers and adds no logic of its own.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Context
import com.videogo.app.BasePresenter

class ZoneListPresenter(val view: ZoneListContract.ZoneListView,private val context:Context) :BasePresenter(view),ZoneListContract.Presenter{

}
