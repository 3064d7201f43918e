/*
 * Closes the arm-process screen after a successful disarm and tells the main screen, via EventBus,
 * to refresh.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.app.Activity
import com.videogo.pre.http.bean.isapi.BaseResponseStatusResp
import org.greenrobot.eventbus.EventBus
import unnamed.AddCardEvent
import unnamed.AxiomListener

/**
 * Answer of the disarm link on the arm-process screen: on success the main screen is told to
 * refresh after a disarm (AddCardEvent type 3) and the screen closes; on error only the waiting
 * dialog closes and the screen stays.
 */
class DisarmResultListener(private val presenter: ArmProcessPresenter, view: BaseAxiomContract.BaseAxiomView) : AxiomListener<BaseResponseStatusResp?>(view) {

    override fun onSuccess(result: BaseResponseStatusResp?) {
        // The dialog is dismissed before finishing, so it is not left attached to a closing
        // activity.
        presenter.view.dismissWaitingDialog()
        EventBus.getDefault().post(AddCardEvent(3))
        (presenter.context as Activity).finish()
    }

    override fun handleError(e: Throwable?) {
        // The base handling reports the error first; the screen is deliberately kept open so the
        // user can retry.
        super.handleError(e)
        presenter.view.dismissWaitingDialog()
    }
}
