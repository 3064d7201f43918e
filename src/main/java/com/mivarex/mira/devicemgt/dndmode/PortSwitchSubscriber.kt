/*
 * Handles the reply to switching one alarm output port. The waiting dialog closes on a reply or an
 * error, and the view marks the port with the requested state only when the reply's statusCode is
 * 1.
 */
package com.mivarex.mira.devicemgt.dndmode

import com.videogo.pre.http.bean.device.alarm.AlarmIOOutputPort
import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import rx.Subscriber
class PortSwitchSubscriber(private val presenter: DoNotDisturbAlarmOutputListPresenter, private val port : AlarmIOOutputPort, private val enabled: Boolean) : Subscriber<Any?>() {
    override fun onCompleted() {

    }

    override fun onNext(t: Any?) {
        val res = t as NormalIsapiRes?
        presenter.view.dismissWaitingDialog()
        // A null reply or any other status code leaves the port as shown.
        if(res != null && res.statusCode ==1) {
            presenter.view.setPortEnabled(port.id, enabled)
        }
    }

    override fun onError(e: Throwable?) {
        presenter.view.dismissWaitingDialog()
    }

}
