/*
 * Presenter exposing its view, through which the alarm output subscribers close dialogs and update
 * ports.
 */
package com.mivarex.mira.devicemgt.dndmode

import com.videogo.app.BasePresenter

class DoNotDisturbAlarmOutputListPresenter(val view: DoNotDisturbAlarmOutputListContract.View2) : BasePresenter(view), DoNotDisturbAlarmOutputListContract.Presenter {
}
