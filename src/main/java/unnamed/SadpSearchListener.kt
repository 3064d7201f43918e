/*
 * Receives the search timer's ticks, a matched device, and the timer's end.
 */
package unnamed

import com.mivarex.ys.pub.sadp.SadpDeviceInfo

interface SadpSearchListener {

    fun onTick()

    fun onDeviceFound(deviceInfo: SadpDeviceInfo)

    fun onFinish()
}
