/*
 * Changes a device's DHCP setting by writing its network parameters back through the Sadp library
 * on a background stream, with a waiting dialog shown meanwhile. The activity must set
 * sadpDeviceInfo and adminPassword before saveDhcpConfig runs, because the callable dereferences
 * the device info. A result of 1 updates the view's switch, the cached mDHCPEnable and posts a
 * NetConfigChangedEvent. Any other result shows a failure toast and changes nothing.
 */
package com.mivarex.mira.add.netconnect.dhcpconfig

import com.hikvision.sadp.SADP_DEV_NET_PARAM
import com.hikvision.sadp.Sadp
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BasePresenter
import java.util.concurrent.Callable
import org.greenrobot.eventbus.EventBus
import unnamed.NetConfigChangedEvent
import com.mivarex.mira.R as ResourceIds
import rx.Observable
import rx.Subscriber

class DhcpConfigOpenPresenter(val view: DhcpConfigOpenContract.View2)
    : BasePresenter(view), DhcpConfigOpenContract.Presenter {

    /**
     * Set by the owning activity from its intent extras, and updated here after a successful save.
     */
    var sadpDeviceInfo: SadpDeviceInfo? = null
    var adminPassword: String? = null

    fun saveDhcpConfig(enable: Boolean) {
        // Writes the device's current addresses back together with the new DHCP flag
        val observable = Observable.fromCallable(Callable {
            val netParam = SADP_DEV_NET_PARAM()
            // Copying the smaller of the field size and the string's byte count keeps arraycopy
            // inside the fixed-size field. A longer address is cut at the field size.
            sadpDeviceInfo!!.ipV4Address.toByteArray().let { System.arraycopy(it, 0, netParam.szIPv4Address, 0, minLength(netParam.szIPv4Address, it)) }
            sadpDeviceInfo!!.mIPV4SubnetMask.toByteArray().let { System.arraycopy(it, 0, netParam.szIPv4SubnetMask, 0, minLength(netParam.szIPv4SubnetMask, it)) }
            sadpDeviceInfo!!.mIPV4GateWay.toByteArray().let { System.arraycopy(it, 0, netParam.szIPv4Gateway, 0, minLength(netParam.szIPv4Gateway, it)) }
            // IPv6 address and gateway are left unspecified
            "::".toByteArray().let { System.arraycopy(it, 0, netParam.szIPv6Address, 0, it.size) }
            "::".toByteArray().let { System.arraycopy(it, 0, netParam.szIPv6Gateway, 0, it.size) }
            // Ports are copied unchanged, so only the DHCP flag differs from the device's current
            // settings.
            netParam.wPort = sadpDeviceInfo!!.port
            netParam.wHttpPort = sadpDeviceInfo!!.httpPort
            netParam.byDhcpEnabled = when (enable) {
                true -> 0x1.toByte()
                else -> 0x0.toByte()
            }
            // An exception becomes the result 0, so it reaches onNext as a failure instead of
            // reaching onError.
            try {
                // A null password is sent as an empty string.
                Sadp.getInstance().SADP_ModifyDeviceNetParam(sadpDeviceInfo!!.mMacAddress, adminPassword ?: "", netParam)
            } catch (ex: Exception) {
                0
            }
        })
        // The dialog is shown before subscribing and dismissed in both onNext and onError.
        view.showWaitingDialog()
        subscribeAsync(observable, object : Subscriber<Int>() {
            override fun onNext(t: Int?) {
                view.dismissWaitingDialog()

                // Only exactly 1 counts as success. Null or any other value shows the toast, and
                // takeIf stops the success branch from running.
                val success = when (t != 1) {
                    true -> {
                        view.showToast(ResourceIds.string.hc_public_operational_fail); false
                    }
                    else -> true
                }.takeIf { it }?.let { success ->
                    val dhcpStatus = when (enable) {
                        true -> 1
                        else -> 0
                    }
                    view.updateDhcpSwitch(enable)
                    // Updating the cached flag makes the activity's next switch tap request the
                    // opposite state.
                    sadpDeviceInfo?.mDHCPEnable = dhcpStatus
                    EventBus.getDefault().post(NetConfigChangedEvent(dhcpStatus))
                }
            }

            override fun onError(e: Throwable?) {
                view.dismissWaitingDialog()
            }

            override fun onCompleted() {
            }
        })
    }

    /**
     * Returns the smaller size. When the sizes are equal, it returns array2's size, which is the
     * same number.
     */
    private fun minLength(array1: ByteArray, array2: ByteArray): Int {
        return when (array1.count() < array2.count()) {
            true -> array1.count()
            false -> array2.count()
        }
    }

}
