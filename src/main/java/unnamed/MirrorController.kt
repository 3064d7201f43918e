/*
 * Turns play-state events into mirror start and stop notifications and runs the display command
 * that flips a device's picture. The controller registers a PlayStateListener whose success and
 * stop events fan out to every registered callback. FlipTask is a Runnable built from the
 * controller and a command string. It reads the controller's display target and the shared
 * DeviceSettingManager session, sends the command through the CAS client with retries, then posts
 * a success or failure toast and the dialog dismissal to the host handler.
 */
package unnamed

import com.mivarex.mira.R

import android.os.Message
import com.hik.CASClient.ST_DEV_INFO
import com.hik.CASClient.ST_DISPLAY_INFO
import com.hik.CASClient.ST_SERVER_INFO
import com.videogo.exception.CASClientSDKException

class MirrorController(host: PlayerComponentHost): ComponentBase(host), MirrorControllerCallback {
    /**
     * Shared session singleton; FlipTask reads its casClient and sessionId.
     */
    private val casSession = DeviceSettingManager.getInstance()

    override fun initCallbacks() {
        super.initCallbacks()
        // Only play success and play stop are acted on; the other events are ignored.
        setListener(object : PlayStateListener {
            override fun onPlaySuccess() {
                notifyStart()
            }

            override fun onPlayStopped() {
                notifyStop()
            }

            override fun onPlayError(errorCode: Int) {
            }

            override fun onEncryptChanged(oldVerified: Boolean, newVerified: Boolean) {
            }

            override fun onProgress(progress: Int) {
            }

            override fun onPlayLoading() {
            }

            override fun onWindowChanged() {
            }
        })
    }

    override fun notifyStart() {
        // Each callback is cast, so one that does not implement MirrorControllerCallback throws
        // ClassCastException.
        for (callback in callbacks) {
            (callback as MirrorControllerCallback).notifyStart()
        }
    }

    override fun notifyStop() {
        for (callback in callbacks) {
            (callback as MirrorControllerCallback).notifyStop()
        }
    }

    override fun handleMessage(what: Int, message: Message): Boolean =
            false

    /**
     * Holds the controller that supplies the target and session, and the command text that is
     * passed unchanged to displayCtrl as szCommand.
     */
    internal class FlipTask(private val controller: MirrorController,
                            private val command: String): Runnable {
        override fun run() {
            try {
                val session = controller.casSession
                val device = controller.getDisplayTarget()?.deviceInfo
                val camera = controller.getDisplayTarget()?.cameraInfo
                if (device != null && camera != null && session.casClient != null) {
                    var errorCode = 0
                    // One sequence number is taken before the loop and reused by every fetch and
                    // display call of this run.
                    val sequenceNumber = ApiRequestSender.getSequenceNumber().toString()
                    var attempt = 0
                    // attempt is raised before each pass, so the loop runs with attempt 1 to 4,
                    // allowing up to four displayCtrl calls; the throws below fire only on the
                    // fourth failure.
                    while (attempt <= 3) {
                        attempt++
                        val deviceInfo = ArrayList<ST_DEV_INFO>()
                        val serverInfo = ST_SERVER_INFO()
                        serverInfo.szServerIP = device.casIp
                        serverInfo.nServerPort = device.casPort
                        // The operation code and key are fetched only when either is missing.
                        // getDevOperationCodeEx is tried up to three times, and the first result's
                        // code, key and encryption type are stored on the device.
                        if (device.operationCode == null || device.encryptKey == null) {
                            for (count in 0 until 3) {
                                val succeeded = session.casClient.getDevOperationCodeEx(serverInfo,
                                        sequenceNumber, session.sessionId, arrayOf(device.deviceSerial),
                                        1, deviceInfo)
                                // CAS client errors are reported offset by 380000
                                errorCode = session.casClient.lastError + 380000
                                if (succeeded && deviceInfo.size > 0) {
                                    device.setOperationCode(deviceInfo[0].szOperationCode)
                                    device.setEncryptKey(deviceInfo[0].szKey)
                                    device.encryptType = deviceInfo[0].enEncryptType
                                    break
                                }
                            }
                            // If three fetches left either value null, the run ends here with the
                            // last error code and the command is never sent.
                            if (device.operationCode == null || device.encryptKey == null) {
                                throw CASClientSDKException("getDevOperationCode null",
                                        errorCode)
                            }
                        }
                        // Built from the cached values, which a failed pass below may have cleared
                        // and which the fetch above has then refilled.
                        val deviceInfoEx = ST_DEV_INFO()
                        deviceInfoEx.szDevSerial = device.deviceSerial
                        deviceInfoEx.szOperationCode = device.operationCode
                        deviceInfoEx.szKey = device.encryptKey
                        deviceInfoEx.enEncryptType = device.encryptType
                        var setAudioDevice = false
                        // A server chosen by localNetworkStatus or externalNetworkStatus replaces the address
                        // from casIp and casPort; if neither flag is 1, the casIp/casPort server stays and
                        // setAudioDevice is true.
                        if (device.localNetworkStatus == 1) {
                            serverInfo.szServerIP = device.localIp
                            serverInfo.nServerPort = device.localCmdPort
                            setAudioDevice = false
                        } else if (device.externalNetworkStatus == 1) {
                            serverInfo.szServerIP = device.deviceIp
                            serverInfo.nServerPort = device.cmdPort
                            setAudioDevice = false
                        } else {
                            setAudioDevice = true
                        }
                        val displayInfo = ST_DISPLAY_INFO()
                        displayInfo.szCommand = command
                        displayInfo.iChannel = camera.getChannelNo()
                        displayInfo.szRes = ""
                        val succeeded = session.casClient
                                .displayCtrl(sequenceNumber, serverInfo, deviceInfoEx,
                                        displayInfo, setAudioDevice)
                        errorCode = session.casClient.lastError + 380000
                        // Example: a failure whose lastError is 42 gives 380042, which clears the
                        // cached code and key so the next pass fetches them again; on the fourth
                        // pass the same error throws instead. Any other failure retries with the
                        // same credentials.
                        if (succeeded) {
                            break
                        } else if (errorCode == 380042
                                || errorCode == 380003) {
                            // Clear the cached operation code so the next attempt fetches it again
                            device.setOperationCode(null)
                            device.setEncryptKey(null)
                            if (attempt > 3) {
                                throw CASClientSDKException("displayCtrl null", errorCode)
                            }
                        } else if (attempt > 3) {
                            throw CASClientSDKException("displayCtrl null", errorCode)
                        }
                    }
                }
                // The toast is posted to host.handler, so a null handler shows nothing.
                controller.host.handler?.post {
                    controller.getOwner().showToast(R.string.set_ptz_flip_success)
                }
            } catch (exception: CASClientSDKException) {
                controller.host.handler?.post {
                    controller.getOwner().showToast(controller.context.getString(
                            R.string.set_ptz_flip_fail) + " (" + exception.errorCode + ")")
                }
            }
            // Runs after both the success path and the caught failure, so the waiting dialog is
            // dismissed either way.
            controller.host.handler?.post { controller.getOwner().dismissWaitingDialog() }
        }
    }
}
