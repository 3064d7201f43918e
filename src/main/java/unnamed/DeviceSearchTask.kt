/*
 * Couples a SADP search to a TimeMeter countdown: start takes the helper singleton's one listener
 * slot and starts searching, ticks re-inquire, and stop gives the slot back.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.mivarex.mira.add.netconnect.reconfig.fragment.ReconfigNetworkMainPresenter
import com.mivarex.ys.pub.sadp.SadpDeviceInfo

/**
 * Looks for the device with this serial on the local network (SADP) while the reconfiguration
 * countdown runs, asking again every 4 seconds; the first answer from it goes to the presenter on
 * the main thread.
 */
class DeviceSearchTask(
    private val deviceSN: String,
    private val presenter: ReconfigNetworkMainPresenter
) : TimeMeter.Task, SadpCameraHelper.SadpSearchListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var running = false

    override fun start() {
        running = true
        SadpCameraHelper.getInstance().listener = this
        SadpCameraHelper.getInstance().startSearch()
    }

    override fun onTick(elapsedSeconds: Int) {
        // Remainder 0 triggers an inquiry: tick 8 does, tick 6 doesn't.
        if (elapsedSeconds % 4 == 0) {
            SadpCameraHelper.inquiry()
        }
    }

    override fun stop() {
        running = false
        // Only clears the slot if it is still ours, so a newer task's listener survives.
        if (SadpCameraHelper.getInstance().listener === this) {
            SadpCameraHelper.getInstance().listener = null
        }
    }

    override fun onSadpDeviceFound(deviceInfo: SadpDeviceInfo) {
        val fullSerial = deviceInfo.fullSerialNo ?: return
        // Any full serial containing deviceSN matches; an empty deviceSN would match every device,
        // hence it is refused.
        if (!running || deviceSN.isEmpty() || !fullSerial.contains(deviceSN)) {
            return
        }
        deviceInfo.deviceSerialNo = deviceSN
        mainHandler.post {
            // Rechecked since stop may run before this posted block does.
            if (running) {
                presenter.handleDeviceStatus(deviceInfo)
            }
        }
    }
}
