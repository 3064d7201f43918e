/*
 * Handles the reply of the cloud service setting request. It closes the waiting dialog, logs the
 * reply and writes it under a heading to the screen log. An error closes the dialog and shows the
 * exception's message in a toast.
 */
package com.mivarex.mira.test.activate

import unnamed.Logger2
import rx.Subscriber

/**
 * The reply of the cloud service setting goes to the on-screen log; the toast only points there.
 */
class ActivateWithOperateCodeObserver(private val activity: TestActivateActivity) : Subscriber<String>() {

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        Logger2.error("TestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    override fun onNext(s: String?) {
        activity.dismissWaitingDialog()
        Logger2.debug("TestActivity", s)
        activity.showToast("请看下方日志")
        TestActivateActivity.logMessage(activity, "萤石服务设置：")
        TestActivateActivity.logMessage(activity, s)
    }
}
