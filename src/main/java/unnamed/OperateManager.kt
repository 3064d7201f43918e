/*
 * Starts a timed device search. It resets any earlier search, installs a listener that forwards
 * found devices and reports failure when the timer ends without one, then sets the keyword and
 * starts a new timer.
 */
package unnamed

import com.mivarex.ys.pub.sadp.SadpDeviceInfo

/**
 * Runs the timed SADP search of the network-repair flow: the first device whose serial contains the
 * one searched for is reported; a search that ends without one reports a failure.
 */
object OperateManager {

    @JvmStatic
    fun startSearch(serial: String, callback: DeviceSearchCallback) {
        stopSearch()
        SadpSearchHelper.listener = object : SadpSearchListener {
            // Kept per search and set by any found device, so onFinish reports failure only when
            // no device arrived.
            private var found = false

            override fun onTick() {
            }

            override fun onDeviceFound(deviceInfo: SadpDeviceInfo) {
                found = true
                callback.onSearchSuccess(deviceInfo)
            }

            override fun onFinish() {
                if (!found) {
                    callback.onSearchFailed()
                }
            }
        }
        // The listener and keyword are in place before the timer starts, so the search runs with
        // this search's listener and keyword.
        SadpSearchHelper.searchKeyword = serial
        val timer = SadpSearchHelper.SadpSearchTimer()
        SadpSearchHelper.countDownTimer = timer
        timer.start()
    }

    @JvmStatic
    fun stopSearch() {
        SadpSearchHelper.resetSearchState()
    }

    /** Ends the search and the SADP session when the repair screen goes. */
    @JvmStatic
    fun release() {
        SadpSearchHelper.stopSadpSearch()
    }
}
