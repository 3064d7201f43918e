/*
 * PTZ controller for local devices. The speed is stored on the LocalDevice and saved through
 * LocalDeviceManager2. moveTo, zoomTo and setZoomLevel each send a numeric command and a value to
 * realPlayer.ptzControl on a pool thread. Unless silent is set, a waiting dialog is shown for each
 * command and is dismissed through handler once the call returns. setLightState is not supported
 * and always throws.
 */
package unnamed

import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.util.ThreadManager

class LocalPtzController(host: PlayerComponentHost) : PtzController(host) {

    /**
     * Falls back to 5 when no target is shown or its device is null.
     */
    override val currentPreset: Int get() {
        return (getDisplayTarget()?.device as LocalDevice?)?.ptzSpeed ?: 5
    }

    override fun setSpeed(speed: Int) {
        if (getDisplayTarget() != null) {
            (getDisplayTarget()!!.device as LocalDevice).ptzSpeed = speed
            LocalDeviceManager2.getInstance().updateDevice(getDisplayTarget()!!.device as LocalDevice)
        }
    }

    override fun moveTo(value: Int) {
        sendPtzCommand(11, value)
    }

    override fun setZoomLevel(value: Int) {
        sendPtzCommand(13, value)
    }

    override fun zoomTo(value: Int) {
        sendPtzCommand(12, value)
    }

    private fun sendPtzCommand(command: Int, value: Int) {
        // silent is read once, so showing and dismissing the dialog stay paired even if silent
        // changes while the command runs.
        val showDialog = !silent
        if (showDialog) {
            getOwner().showWaitingDialog()
        }
        ThreadManager.getPool().execute(Runnable {
            // The target is read on the worker thread when the task runs, not at the moment of the
            // call.
            val deviceInfo = getDisplayTarget()?.deviceInfo
            val cameraInfo = getDisplayTarget()?.cameraInfo
            realPlayer.ptzControl(deviceInfo, cameraInfo, handler, command, value)
            if (showDialog) {
                handler.post { getOwner().dismissWaitingDialog() }
            }
        })
    }

    override fun setLightState(lightState: Boolean, action: Action<Void>?) {
        throw UnsupportedOperationException()
    }
}
