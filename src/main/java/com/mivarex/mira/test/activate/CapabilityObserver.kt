/*
 * Shows the capabilities reply fetched by DeviceInfoTask. A failure closes the waiting dialog and
 * toasts the error text. A reply closes the dialog, writes the body to the debug log and copies
 * the extracted flag, a header and the full body into the on-screen log.
 */
package com.mivarex.mira.test.activate

import unnamed.Logger2
import unnamed.XmlHelper
import rx.Subscriber

/**
 * Logs the OBLATIXEnabled value first, then the whole capability response.
 */
class CapabilityObserver(private val activity: TestActivateActivity) : Subscriber<String>() {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        Logger2.error("TestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    override fun onNext(s: String?) {
        activity.dismissWaitingDialog()

        Logger2.debug("TestActivity", "能力状态：")
        Logger2.debug("TestActivity", s)
        // A null body becomes an empty string for the lookup, while the null itself still reaches
        // the on-screen log below.
        val value = XmlHelper.getXmlValue(s ?: "", "OBLATIXEnabled")
        TestActivateActivity.logMessage(activity, "OBLATIXEnabled：$value")
        TestActivateActivity.logMessage(activity, "能力状态：")
        TestActivateActivity.logMessage(activity, s)
    }
}
