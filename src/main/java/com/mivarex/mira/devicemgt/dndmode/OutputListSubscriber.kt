/*
 * Receives the alarm output port list from a subscribed request and passes it to the presenter's
 * view. The waiting dialog closes on a result or an error, and a null result shows nothing.
 */
package com.mivarex.mira.devicemgt.dndmode

import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPortList
import rx.Subscriber
class OutputListSubscriber(private val presenter: DoNotDisturbAlarmOutputListPresenter) : Subscriber<Any?>() {
    override fun onCompleted() {

    }

    override fun onNext(t: Any?) {
        t as AlarmIOOutputPortList?
        presenter.view.dismissWaitingDialog()
        if(t != null) {
            presenter.view.showPortList(t)
        }
    }

    override fun onError(e: Throwable?) {
        presenter.view.dismissWaitingDialog()
    }

}
