/*
 * Base controller for voice talk on the live player. It keeps the talking flag, picks the audio
 * output when talk starts, restores playback when talk ends, and relays play and talk events to
 * every registered callback. startTalk only shows the waiting dialog and mutes sound; subclasses
 * start the actual talk and then drive onTalkStarted, onTalkStopped or onTalkReset. stopTalk and
 * onTalkStopped both end in onTalkReset, which dismisses the dialog, restarts play through the
 * host and hides the default page.
 */
package unnamed

import android.os.Message
import com.mivarex.mira.R

open class IntercomController(host: PlayerComponentHost) : ComponentBase(host), IntercomControllerCallback {
    private val voiceTalkHelper: MediaStateManager = MediaStateManager.getInstance()

    /**
     * Subclasses call this first. The dialog it shows is dismissed again by onTalkStarted or
     * onTalkReset.
     */
    open fun startTalk(type: Int) {
        getOwner().showWaitingDialog(context.getString(R.string.start_voice_talk))
        getPlayerManager()?.closeSound()
        return
    }

    /**
     * Callers such as onPlayPaused and onTalkStopped reach an overriding subclass version, which
     * can release its own resources before this runs onTalkReset.
     */
    open fun stopTalk() {
        onTalkReset()
    }

    override fun initCallbacks() {
        super.initCallbacks()
        // Only success and stop change state; loading, errors and progress are ignored.
        setListener(object : PlayStateListener {
            override fun onPlaySuccess() {
                onPlayResumed()
            }

            override fun onPlayStopped() {
                onPlayPaused()
            }

            override fun onPlayLoading() {}

            override fun onEncryptChanged(
                show: Boolean,
                encrypted: Boolean
            ) {
            }

            override fun onWindowChanged() {}

            override fun onPlayError(error: Int) {}
            override fun onProgress(progress: Int) {}
        })
    }

    final override fun onPlayResumed() {
        callbacks.forEach() {
            (it as IntercomControllerCallback).onPlayResumed()
        }
    }

    override fun onPlayPaused() {
        // A pause ends any talk in progress before the listeners are notified.
        if (isTalking) {
            stopTalk()
        }
        callbacks.forEach() {
            (it as IntercomControllerCallback).onPlayPaused()
        }
    }

    override fun onTalkStarted() {
        getOwner().dismissWaitingDialog()
        (page as ComponentPage?)?.let { ComponentPage.showDefault(it) }
        // Output priority is wired headset first, then Bluetooth headset, then speaker.
        if (voiceTalkHelper.isWiredHeadsetConnected()) {
            voiceTalkHelper.switchToWiredHeadset()
        } else if (voiceTalkHelper.isBluetoothHeadsetConnected()) {
            voiceTalkHelper.switchToBluetoothHeadset()
        } else {
            voiceTalkHelper.switchToSpeaker()
        }
        callbacks.forEach() {
            (it as IntercomControllerCallback).onTalkStarted()
        }
    }

    final override fun onTalkStopped() {
        // Because stopTalk ends in onTalkReset, callbacks receive onTalkReset before
        // onTalkStopped.
        stopTalk()
        callbacks.forEach() {
            (it as IntercomControllerCallback).onTalkStopped()
        }
    }

    final override fun onTalkReset() {
        getOwner().dismissWaitingDialog()
        host.startPlay()
        (page as ComponentPage?)?.let { ComponentPage.hideDefault(it) }
        updateTalkState()
        callbacks.forEach() {
            (it as IntercomControllerCallback).onTalkReset()
        }
    }

    private fun updateTalkState() {
        if (voiceTalkHelper.isWiredHeadsetConnected()) {
            voiceTalkHelper.switchToWiredHeadset()
        } else if (voiceTalkHelper.isBluetoothHeadsetConnected()) {
            voiceTalkHelper.switchToWiredHeadset()
        } else {
            voiceTalkHelper.switchToSpeaker()
        }
    }

    override fun handleMessage(msg: Int, message: Message): Boolean = false

    open fun onSoundChanged(enable: Boolean) {

    }

    @JvmField
    var isTalking = false

    override fun copyFrom(last: ComponentBase) {
        super.copyFrom(last)
        // last must be an IntercomController; the cast throws otherwise.
        isTalking = (last as IntercomController).isTalking
    }
}
