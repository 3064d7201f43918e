/*
 * Base Rx subscriber for hub requests. It ignores completion, and for BaseException errors it
 * calls ErrorHandler.handleErrorCode with the app-wide context from LocalInfo. Other throwables
 * are dropped. Subclasses supply onNext.
 */
package com.mivarex.mira.pre.alarmhost.axiom.main

import com.mivarex.mira.pre.alarmhost.axiom.constant.ErrorHandler
import com.mivarex.mira.pre.alarmhost.axiom.view.BaseAxiomContract
import com.videogo.exception.BaseException
import unnamed.LocalInfo
import rx.Subscriber
abstract class AxiomSubscriber<T>(
    private val view: BaseAxiomContract.BaseAxiomView? = null
) : Subscriber<T>() {
    private val showErrorToast = false
    private val TAG = AxiomSubscriber::class.java.simpleName
    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {
        if (e is BaseException) {
            val context = LocalInfo.getInstance().context
            if (showErrorToast && context != null) {
                view?.showToast(ErrorHandler.getErrorMessage(context, e.errorCode))
            }
            ErrorHandler.handleErrorCode(e.errorCode, context)
        }
    }
}
