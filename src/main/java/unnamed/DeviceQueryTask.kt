/*
 * TimeMeter drives it: start arms the task, onTick decides on each tick whether to query, and stop
 * disarms it. Each query runs on a new thread. Its result is handed to the main thread before the
 * presenter is touched.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.mivarex.mira.add.netconnect.reconfig.fragment.ReconfigNetworkMainPresenter
import com.videogo.cameralist.CameraMgtCtrl

/**
 * Asks the cloud every 5 seconds, off the main thread, whether the device with this serial is
 * online again; when it is, the countdown stops and the view is told (showSearching ends the
 * reconfiguration).
 */
class DeviceQueryTask(
    private val deviceSN: String,
    private val presenter: ReconfigNetworkMainPresenter
) : TimeMeter.Task {

    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var running = false
    @Volatile
    private var querying = false

    override fun start() {
        running = true
    }

    override fun onTick(elapsedSeconds: Int) {
        // Example: elapsed 0, 5 and 10 start a query, while 1 to 4 do not. A multiple of 5 that
        // falls while a query is still running is skipped, not queued.
        if (elapsedSeconds % 5 != 0 || querying || !running) {
            return
        }
        // Set before the thread starts, so a second tick cannot begin a parallel query.
        querying = true
        Thread {
            val online = try {
                CameraMgtCtrl.refreshDevice(deviceSN)
                DeviceManager.getInstance().getDeviceBySerial(deviceSN)?.isOnline() == true
            } catch (e: Exception) {
                Logger2.error("DeviceQueryTask", "query $deviceSN: $e")
                false
            }
            // Cleared before the main-thread post, so the next multiple of 5 can start a query
            // even if that post has not run yet.
            querying = false
            if (online) {
                mainHandler.post {
                    // Checked again on the main thread, because stop may have been called while
                    // the query ran.
                    if (running) {
                        presenter.timeMeter.stop()
                        presenter.view.showSearching()
                    }
                }
            }
        }.start()
    }

    override fun stop() {
        running = false
    }
}
