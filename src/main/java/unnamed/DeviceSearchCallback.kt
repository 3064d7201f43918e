/*
 * Receives either the found device's SADP record or a failure with no detail.
 */
package unnamed

import com.mivarex.ys.pub.sadp.SadpDeviceInfo

/**
 * Outcome of one LAN search (SADP) for a device by its serial number.
 */
interface DeviceSearchCallback {

    fun onSearchSuccess(sadpDeviceInfo: SadpDeviceInfo)

    fun onSearchFailed()
}
