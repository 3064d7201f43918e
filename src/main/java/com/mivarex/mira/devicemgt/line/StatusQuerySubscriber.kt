/*
 * Applies a re-read line switch status to the view, treating a missing response or missing bind
 * info as 0 (off). Errors are ignored.
 */
package com.mivarex.mira.devicemgt.line

import com.videogo.pre.http.bean.device.option.LineSwitchStatusResp
import rx.Subscriber
class StatusQuerySubscriber(private val presenter: LineSwitchPresenter) : Subscriber<Any?>() {
    override fun onCompleted() {

    }

    override fun onNext(t: Any?) {
        var res = t as LineSwitchStatusResp?
        presenter.view.setSwitchState(res?.deviceBindInfo?.status ?: 0, false)
    }

    override fun onError(e: Throwable?) {}

}
