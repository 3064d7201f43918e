/*
 * Output-module settings contract: the view receives the list of output items; the presenter adds
 * nothing.
 */
package com.mivarex.mira.pre.alarmhost.axiom.setting

import com.mivarex.mira.pre.alarmhost.axiom.model.OutputItemInfo

class OutputModuleSettingContract {
    interface OutputItemsView: ExtDeviceSettingContract.View2 {
        fun setOutputItems(items: List<OutputItemInfo>)

    }

    interface Presenter : ExtDeviceSettingContract.Presenter {

    }
}
