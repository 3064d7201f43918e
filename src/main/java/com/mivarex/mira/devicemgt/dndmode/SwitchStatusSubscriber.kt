/*
 * Handles the reply to switching all alarm output ports at once. The waiting dialog closes on a
 * reply or an error, and only a non-null reply with statusCode 1 sets every port to the requested
 * state.
 */
package com.mivarex.mira.devicemgt.dndmode

import com.videogo.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import rx.Subscriber
class SwitchStatusSubscriber(private val presenter: DoNotDisturbAlarmOutputListPresenter, private val deviceId : String, private val enabled: Boolean) : Subscriber<Any?>() {
    override fun onNext(t: Any?) {
        val res = t as NormalIsapiRes?
        presenter.view.dismissWaitingDialog()
        if(res != null && res.statusCode == 1) {
            presenter.view.setAllPortsEnabled(enabled)
        }
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {
        presenter.view.dismissWaitingDialog()
    }

}
