/*
 * Runs the voice talk for a ring call. It starts talk when the answer controller reports an
 * answer, and it keeps a mute flag that drives the microphone. The flag is applied at once if a
 * talk manager exists, and otherwise when talk starts. After talk starts it moves the fragment
 * into the talking layout and recycles the page's buttons.
 */
package unnamed

import com.mivarex.mira.R
import com.mivarex.mira.liveplay.common.ComponentKey
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment
import com.ys.ysplayer.voicetalk.VoiceTalkManager

/**
 * 	对讲
 *
 *
 */

internal class RingIntercomController(host: PlayerComponentHost) : VoiceTalkController(host), AnswerCallback {

    /**
     * Mute state read directly by the microphone binders. The microphone is enabled when this is
     * false.
     */
    @JvmField
    var muted: Boolean = false


    /**
     * Listens to the answer controller, if one is registered, so onAnswer can start talk.
     */
    override fun initCallbacks() {
        super.initCallbacks()
        val ctrl = getComponent(ComponentKey.ANSWER_BUTTON) as RingAnswerController?
        if (ctrl != null) {
            ctrl.addCallback(this)
        }
    }


    /**
     * Shows a waiting dialog before talk starts; startTalk itself does not dismiss it.
     */
    override fun onAnswer() {
        val app = getOwner()
        app.showWaitingDialog(context.getString(R.string.start_voice_talk))
        startTalk(0)
    }

    /**
     * The index is not used. Each call builds a new VoiceTalkManager, binds the display target's
     * device and camera and the host handler, and then runs the talk task through the player
     * helper.
     */
    public override fun startTalk(index: Int) {
        voiceTalkManager = VoiceTalkManager(context)
        voiceTalkManager!!.setDeviceCamera(getDisplayTarget()?.deviceInfo, getDisplayTarget()?.cameraInfo)
        voiceTalkManager!!.setHandler(host.handler)
        getPlayerHelper().startVoiceTalkTask(voiceTalkManager)
    }

    /**
     * The page and its fragment must be present and a RingLivePlayFragment, or the cast fails. The
     * call state is set to talkEndedState, the layout is refreshed and the ring player is
     * released.
     */
    public override fun onTalkStarted() {
        val fragment = page?.fragment as RingLivePlayFragment

        fragment!!.callState = RingLivePlayFragment.talkEndedState
        if (fragment!!.callState == RingLivePlayFragment.talkEndedState) {
            fragment.updateOrientationLayout()
            fragment.releaseRingPlayer()
        }
        // Applies any mute chosen before talk began. For example, with muted true the microphone
        // is set off.
        if (voiceTalkManager != null) {
            voiceTalkManager!!.setVoiceTalkMicrophone(!muted)
        }

        super.onTalkStarted()
        val page = page
        if (page != null && page is OperateButtonComponent) {
            val buttonComponent = page as OperateButtonComponent?
            buttonComponent!!.landscapeButton?.recycle()
            buttonComponent.portraitButton?.recycle()
        }

    }

    /**
     * Every registered callback must implement IntercomControllerCallback, or the cast throws.
     */
    override fun onPlayPaused() {
        for (callback in callbacks) {
            (callback as IntercomControllerCallback).onPlayPaused()
        }
    }

    /**
     * Setting the current value does nothing. Without a manager only the flag changes, and
     * onTalkStarted applies it later.
     */
    fun setMuted(muted: Boolean) {
        if (this.muted != muted) {
            this.muted = muted
            if (voiceTalkManager != null) {
                voiceTalkManager!!.setVoiceTalkMicrophone(!muted)
            }
        }
    }


}
