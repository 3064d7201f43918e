/*
 * Handles the reply of ActivatePasswordTask on the test screen. It closes the waiting dialog,
 * shows the subStatusCode value in a toast and writes the raw reply to the screen log. An error
 * closes the dialog and shows the error's message.
 */
package com.mivarex.mira.test.activate

import unnamed.Logger2
import unnamed.XmlHelper
import rx.Subscriber

/**
 * Shows the result of the plain-password activation (its subStatusCode) and logs the whole reply.
 */
class ActivatePasswordObserver(private val activity: TestActivateActivity) : Subscriber<String>() {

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
        // A null reply is turned into an empty string before the lookup.
        val value = XmlHelper.getXmlValue(s ?: "", "subStatusCode")
        activity.showToast("激活结果$value")
        TestActivateActivity.logMessage(activity, "-----激活结果-----")
        TestActivateActivity.logMessage(activity, s)
    }
}
