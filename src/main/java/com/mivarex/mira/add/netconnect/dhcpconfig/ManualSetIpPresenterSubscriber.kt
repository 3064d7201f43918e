/*
 * Holds the same three strings as the callable, so on success it can update the cached
 * SadpDeviceInfo without reading the device again. Every path closes the waiting dialog that
 * execute opened.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig

import com.mivarex.mira.R
import rx.Subscriber

/**
 * Takes the device's answer to the manual address: when accepted, the cached device gets the new
 * address with DHCP off and the screen goes back past the DHCP screen; otherwise a failure toast.
 */
class ManualSetIpPresenterSubscriber(
    private val presenter: ManualSetIpPresenter,
    private val ipAddress: String,
    private val ipMask: String,
    private val gateway: String
) : Subscriber<Int>() {

    override fun onNext(result: Int?) {
        presenter.view.dismissWaitingDialog()
        // This also covers a null result: anything but 1 is a failure.
        if (result != 1) {
            presenter.view.showToast(R.string.hc_public_operational_fail)
            return
        }
        // The cache is updated only after the device accepted, so it matches what was written; a
        // null deviceInfo skips the update but still returns to the DHCP screen.
        presenter.deviceInfo?.apply {
            ipV4Address = ipAddress
            mIPV4SubnetMask = ipMask
            mIPV4GateWay = gateway
            mDHCPEnable = 0
        }
        presenter.view.returnToDhcpConfig()
    }

    override fun onError(e: Throwable?) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.hc_public_operational_fail)
    }

    override fun onCompleted() {
    }
}
