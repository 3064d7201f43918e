/*
 * ManualSetIpPresenterCallable and ManualSetIpPresenterSubscriber both read deviceInfo and
 * adminPassword back from this presenter, so these must be set before execute runs the pair.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig

import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BasePresenter
import rx.Observable
import rx.Subscriber

/**
 * Sets a fixed IPv4 address on a SADP-found device (DHCP off), with its admin password; the
 * screen hands it the device and password it was started with.
 */
class ManualSetIpPresenter(val view: ManualSetIpContract.View2) : BasePresenter(view), ManualSetIpContract.Presenter {

    /**
     * While null, the callable returns 0 without calling the SDK.
     */
    var deviceInfo: SadpDeviceInfo? = null
    var adminPassword: String? = null

    /** Runs the change off the main thread with a waiting dialog; the subscriber gets the SDK's result. */
    fun <T> execute(observable: Observable<T>, subscriber: Subscriber<T>) {
        view.showWaitingDialog()
        subscribeAsync(observable, subscriber)
    }
}
