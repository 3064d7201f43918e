/*
 * Shows the result of the encrypted activation request from encryptAndActivate: either path first
 * closes the waiting dialog, then an error goes to the error log and a toast, and a reply goes as
 * a header line plus body to both logs.
 */
package com.mivarex.mira.test.activate

import unnamed.Logger2
import rx.Subscriber

class ActivateResultObserver(private val activity: TestActivateActivity) : Subscriber<String>() {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        Logger2.error("TestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    /**
     * A missing response or body arrives here as null and is logged as it is.
     */
    override fun onNext(s: String?) {
        activity.dismissWaitingDialog()
        Logger2.debug("TestActivity", "-----激活结果-----")
        TestActivateActivity.logMessage(activity, "-----激活结果-----")
        Logger2.debug("TestActivity", s)
        TestActivateActivity.logMessage(activity, s)
    }
}
