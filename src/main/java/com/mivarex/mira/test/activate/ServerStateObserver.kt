/*
 * Shows the admin server-status reply from AdminPasswordTask. Errors close the dialog and become a
 * toast; a reply closes the dialog, tells the user by toast to read the log, and writes a header
 * and the raw body to both logs.
 */
package com.mivarex.mira.test.activate

import unnamed.Logger2
import rx.Subscriber

class ServerStateObserver(private val activity: TestActivateActivity) : Subscriber<String>() {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        Logger2.error("TestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    override fun onNext(s: String?) {
        activity.dismissWaitingDialog()
        Logger2.debug("TestActivity", "萤石服务状态：")
        Logger2.debug("TestActivity", s)
        activity.showToast("请看下方日志")
        TestActivateActivity.logMessage(activity, "萤石服务状态：")
        TestActivateActivity.logMessage(activity, s)
    }
}
