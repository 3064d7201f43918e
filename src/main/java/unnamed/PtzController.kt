/*
 * Base for PTZ controllers. It gates user PTZ actions behind a busy flag, runs PTZ commands on the
 * PTZ thread pool through the RealPlayerCtrl singleton, and turns result messages from the host
 * handler into preset success or failure callbacks. startMove, startPreset, startZoom and
 * toggleLight set busy and hand off to subclass hooks or runPtzCommand. busy is cleared only when
 * handleMessage receives a 303 or 304 and calls onPresetSuccess or onPresetFailed. Play success
 * and stop are forwarded as onMoveStart and onMoveStop.
 */
package unnamed

import android.os.Handler
import android.os.Message
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.util.ThreadManager
import com.ys.ysplayer.realplay.RealPlayerCtrl

abstract class PtzController(host: PlayerComponentHost) : ComponentBase(host), PtzControllerCallback {
    protected val realPlayer = RealPlayerCtrl.getInstance()
    /**
     * Becomes true after a 303 message with arg1 20 and arg2 100. While it is true, runPtzCommand
     * sends command 20 with action 101 before any other command.
     */
    var presetSet = false
    /**
     * When true, failures show no toast and runPtzCommand shows no waiting dialog; each start
     * method sets or resets it.
     */
    protected var silent = false
    private var busy = false

    protected val handler: Handler
        get() = host.handler!!

    val hasPtzCapability: Boolean
        get() {
            val session = getDisplayTarget()
            if (session != null) {
                val device = session.deviceInfo
                // Only a support value of exactly 1 counts; no target or no device info gives
                // false.
                if (device != null && device.getSupportValue("support_ptz") == 1) {
                    return true
                }
            }
            return false
        }

    override fun initCallbacks() {
        super.initCallbacks()
        setListener(object : PlayStateListener {
            override fun onPlaySuccess() {
                onMoveStart()
            }

            override fun onPlayStopped() {
                onMoveStop()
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
    
    abstract fun setSpeed(speed: Int)

    abstract fun setLightState(value: Boolean, listener: Action<Void>?)

    protected abstract fun zoomTo(zoom: Int)

    protected abstract fun setZoomLevel(level: Int)

    protected abstract fun moveTo(direction: Int)

    abstract val currentPreset: Int

    override fun stopZoom() {
        super.stopZoom()
        (getComponent(ComponentKey.ZOOM) as ZoomComponent?)?.apply {
            resetZoom()
        }
    }

    override fun onMoveStart() {
        for (callback in callbacks) {
            (callback as PtzControllerCallback).onMoveStart()
        }
    }

    override fun onMoveStop() {
        (page as ComponentPage?)?.hidePage(getDisplayTarget())
        for (callback in callbacks) {
            (callback as PtzControllerCallback).onMoveStop()
        }
    }

    override fun onPresetSuccess(cmd: Int, action: Int) {
        busy = false
        for (callback in callbacks) {
            (callback as PtzControllerCallback).onPresetSuccess(cmd, action)
        }
    }

    override fun onPresetFailed() {
        busy = false
        for (callback in callbacks) {
            (callback as PtzControllerCallback).onPresetFailed()
        }
    }

    /**
     * Calls made while busy are dropped, not queued; busy stays set until a 303 or 304 result
     * arrives.
     */
    fun startMove(direction: Int) {
        if (busy) {
            return
        }
        busy = true
        silent = false
        moveTo(direction)
    }

    fun startPreset(preset: Int, silent: Boolean) {
        if (busy) {
            return
        }
        busy = true
        this.silent = silent
        setZoomLevel(preset)
    }

    fun startZoom(zoom: Int) {
        if (busy) {
            return
        }
        busy = true
        silent = false
        zoomTo(zoom)
    }

    /**
     * Example: toggleLight(true) sends command 20 with start false, so the action is 100;
     * toggleLight(false) sends action 101.
     */
    fun toggleLight(enabled: Boolean) {
        if (busy) {
            return
        }
        busy = true
        silent = false
        runPtzCommand(20, !enabled)
    }

    /**
     * Skips the busy check and leaves busy unchanged, so it can run alongside a gated action.
     */
    fun sendPtzCommand(command: Int, start: Boolean, silent: Boolean) {
        this.silent = silent
        runPtzCommand(command, start)
    }

    /**
     * Preset 90 is applied silently, so no dialog or failure toast appears.
     */
    fun resetPosition() {
        startPreset(90, true)
    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        // 303 reports a successful PTZ operation, 304 a failed one
        when (what) {
            303 -> {
                // A successful command 20 sets presetSet when its action is 100 and clears it for
                // any other action.
                if (message.arg1 == 20) {
                    presetSet = message.arg2 == 100
                }
                onPresetSuccess(message.arg1, message.arg2)
                Logger2.log("PtzController", "预置点操作成功")
                return false
            }
            304 -> {
                // Unless the last action was silent, the failure toast appends arg1 in
                // parentheses.
                if (!silent) {
                    getOwner().showToast(context.getString(R.string.video_intercom_operation_failed) + " (" + message.arg1 + ")")
                }
                onPresetFailed()
                Logger2.log("PtzController", "预置点操作失败" + message.arg1)

                return false
            }
            else -> {
                return false
            }
        }
    }

    private fun runPtzCommand(command: Int, start: Boolean) {
        // Captured before the pool task runs, so a later change to silent cannot leave the dialog
        // open.
        val showDialog = !silent
        if (showDialog) {
            getOwner().showWaitingDialog()
        }
        ThreadManager.getPtzPool().execute(Runnable {
            val ptzCommand = command
            if (ptzCommand != 20 && presetSet) {
                realPlayer.ptzControl(getDisplayTarget()?.deviceInfo, getDisplayTarget()?.cameraInfo,
                        handler, 20,
                        101, currentPreset)
            }
            realPlayer.ptzControl(getDisplayTarget()?.deviceInfo, getDisplayTarget()?.cameraInfo,
                    handler, ptzCommand,
                    if (start) 101 else 100,
                    currentPreset)
            if (showDialog) {
                handler.post {
                    getOwner().dismissWaitingDialog()
                }
            }
        })
    }
}
