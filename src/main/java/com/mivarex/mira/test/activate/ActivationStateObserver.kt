/*
 * Shows the activation-status reply. Errors close the dialog and appear as a toast; a reply has
 * its Activated element value shown in a toast and in the on-screen log.
 */
package com.mivarex.mira.test.activate

import unnamed.Logger2
import unnamed.XmlHelper
import rx.Subscriber

class ActivationStateObserver(private val activity: TestActivateActivity) : Subscriber<String>() {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        Logger2.error("TestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    override fun onNext(s: String?) {
        activity.dismissWaitingDialog()

        Logger2.debug("TestActivity", "激活状态：")
        Logger2.debug("TestActivity", s)
        // A null body becomes an empty string, so the XML lookup always gets a non-null input.
        val value = XmlHelper.getXmlValue(s ?: "", "Activated")
        activity.showToast("激活状态$value")
        TestActivateActivity.logMessage(activity, "激活状态$value")
    }
}
