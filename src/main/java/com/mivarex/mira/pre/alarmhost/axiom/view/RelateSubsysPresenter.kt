package com.mivarex.mira.pre.alarmhost.axiom.view

import com.mivarex.mira.pre.alarmhost.axiom.model.SelectSubsysInfo
import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.RelateDeviceInfo
import unnamed.AxiomHubDataManager

/**
 * Shared state for the relate presenters: the choice list, preselected index and add type that the
 * activity fills in. The hub id is read once when the presenter is constructed.
 */
abstract class RelateSubsysPresenter(val view: RelateSubsysContract.View2):
        BasePresenter(view), RelateSubsysContract.Presenter {

    var subsystems: MutableList<SelectSubsysInfo>? = null

    var selectedSubsys: Int? = null

    var addType: Int? = null

    val hubId = AxiomHubDataManager.getInstance().hubId

    /**
     * Each flow relates deviceInfo to the chosen index, which may be -1 or -2.
     */
    abstract fun relateToSubsys(subsysIndex: Int, deviceInfo: RelateDeviceInfo?)
}
