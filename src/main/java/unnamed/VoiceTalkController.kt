/*
 * Implements voice talk using the player's VoiceTalkManager on top of IntercomController.
 * startTalk builds a manager for the display target's device and camera, gives it host.handler and
 * starts it through the player helper. handleMessage turns messages 117, 118 and 119 into the
 * talking flag and the start, stop or reset callbacks. stopTalk stops and drops the manager before
 * the base reset, and copyFrom hands the current manager to a new controller.
 */
package unnamed

import android.os.Message
import com.mivarex.mira.R
import com.ys.ysplayer.voicetalk.VoiceTalkManager

open class VoiceTalkController(host: PlayerComponentHost) : IntercomController(host) {
    protected var voiceTalkManager: VoiceTalkManager? = null

    /**
     * Returns true for the three talk messages and leaves any other code to IntercomController.
     */
    final override fun handleMessage(msg: Int, message: Message): Boolean {
        when (msg) {
            // voice talk started
            117 -> {
                this.isTalking = true
                onTalkStarted()
            }
            // voice talk failed, arg1 holds the error code
            118 -> {
                val error = message.arg1
                when (message.arg1) {
                    360001, 360002, 360107, 360108 -> this.getOwner().showToast(
                        context.getString(R.string.realplay_play_talkback_request_timeout) + " (" + error + ")"
                    )
                    360010, 380077 -> this.getOwner().showToast(R.string.realplay_play_talkback_fail_ison)
                    360012 -> this.getOwner().showToast(R.string.realplay_fail_device_not_exist)
                    360013, 380127 -> this.getOwner().showToast(
                        R.string.realplay_play_talkback_fail_privacy
                    )
                    382101, 382102, 382103 -> this.getOwner().showToast(
                        context.getString(R.string.realplay_play_talkback_network_exception) + " (" + error + ")"
                    )
                    else -> {
                        this.getOwner().showToast(context.getString(R.string.realplay_play_talkback_fail) + " (" + error + ")")
                    }
                }
                this.isTalking = false
                // onTalkStopped reaches this class's stopTalk. So a failed talk also stops the
                // task and drops the manager before callbacks are told.
                onTalkStopped()
            }
            // voice talk stopped
            119 -> {
                this.isTalking = false
                // A normal stop only resets the talk; the manager field is left in place.
                onTalkReset()
            }
            else -> return super.handleMessage(msg, message)
        }
        return true
    }

    override fun startTalk(type: Int) {
        super.startTalk(type)
        var voiceDevice = 0
        // Type 1 uses the value from cameraInfo.getChannelNo(). Any other type, or a missing value, uses 0.
        if (type == 1) {
            val temp: Int? = getDisplayTarget()?.cameraInfo?.getChannelNo()
            voiceDevice = if (temp != null) getDisplayTarget()?.cameraInfo?.getChannelNo()!! else 0
        }
        // The chosen channel is written to the camera info before the manager is given that
        // camera.
        getDisplayTarget()?.cameraInfo?.setTalkChannelNo(voiceDevice)
        // Each call builds a new manager and replaces the previous reference.
        voiceTalkManager = VoiceTalkManager(context)
        voiceTalkManager!!.setDeviceCamera(getDisplayTarget()?.deviceInfo, getDisplayTarget()?.cameraInfo)
        voiceTalkManager!!.setHandler(host.handler)
        getPlayerHelper().startVoiceTalkTask(voiceTalkManager)
    }

    final override fun stopTalk() {
        // isTalking is cleared before the task stops. The field is then nulled, so a second call
        // skips the stop and only resets.
        isTalking = false
        if (voiceTalkManager != null) {
            getPlayerHelper().stopVoiceTalkTask(voiceTalkManager)
            voiceTalkManager = null
        }
        super.stopTalk()
    }

    final override fun onSoundChanged(enable: Boolean) {
        super.onSoundChanged(enable)
        // Sound changes reach the manager only while a talk task exists.
        if (voiceTalkManager != null) {
            voiceTalkManager?.setVoiceTalkStatus(enable)
        }
    }

    private var pendingState: Int = 0

    final override fun copyFrom(last: ComponentBase) {
        super.copyFrom(last)
        // The same manager object is taken over, not recreated, so a talk running in last
        // continues under this controller. last must be a VoiceTalkController.
        pendingState = (last as VoiceTalkController).pendingState
        voiceTalkManager = last.voiceTalkManager
    }
}
