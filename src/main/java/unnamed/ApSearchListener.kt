/*
 * Callback contract for a device search: start, each found device with its IP and port, a running
 * check, and stop.
 */
package unnamed

import com.mivarex.ys.pub.ap.ApDeviceInfo
import com.mivarex.ys.pub.ap.FIXED_IP

interface ApSearchListener {

    fun onSearchStart()

    fun onDeviceFound(devInfo: ApDeviceInfo, ipPort: FIXED_IP.IP_PORT)

    fun isRunning(): Boolean

    fun stopSearch()

}
