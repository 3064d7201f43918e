/*
 * Runs on the subscribe thread. It builds a SADP_DEV_NET_PARAM from the typed text and the cached
 * device and applies it through SADP_ModifyDeviceNetParam, addressed by the device's MAC.
 * ManualSetIpPresenterSubscriber reads the returned Int and treats only 1 as accepted.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig

import com.hikvision.sadp.SADP_DEV_NET_PARAM
import com.hikvision.sadp.Sadp
import java.util.concurrent.Callable

/**
 * Writes the typed address, mask and gateway to the device with DHCP off, keeping its ports;
 * returns the SDK's answer (1 accepted, 0 refused; an exception counts as 0).
 */
class ManualSetIpPresenterCallable(
    private val presenter: ManualSetIpPresenter,
    private val ipAddress: String,
    private val ipMask: String,
    private val gateway: String
) : Callable<Int> {

    override fun call(): Int {
        // With no cached device the result is 0, the refused value, and the SDK is not called.
        val device = presenter.deviceInfo ?: return 0
        val netParam = SADP_DEV_NET_PARAM()
        copy(ipAddress, netParam.szIPv4Address)
        copy(ipMask, netParam.szIPv4SubnetMask)
        copy(gateway, netParam.szIPv4Gateway)
        // The IPv6 fields get "::", the unspecified address.
        copy("::", netParam.szIPv6Address)
        copy("::", netParam.szIPv6Gateway)
        netParam.wPort = device.port
        netParam.wHttpPort = device.httpPort
        netParam.byDhcpEnabled = 0
        return try {
            Sadp.getInstance().SADP_ModifyDeviceNetParam(device.mMacAddress, presenter.adminPassword ?: "", netParam)
        } catch (ex: Exception) {
            0
        }
    }

    private fun copy(text: String, target: ByteArray) {
        val bytes = text.toByteArray()
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.size, target.size))
    }
}
