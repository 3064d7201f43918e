/*
 * Passes the host's play state events on to sound controller callbacks. A successful play becomes
 * onPlayResumed and a stop becomes onPlayPaused for every registered callback, and the other play
 * events are ignored. setSoundOn passes straight through to the host's setAudioEnabled.
 */
package unnamed

import android.os.Message

open class SoundComponent(host: PlayerComponentHost) : ComponentBase(host), SoundControllerCallback {
    val isSoundOn: Boolean
        get() = host.isRecording

    fun setSoundOn(value: Boolean) {
        host.setAudioEnabled(value)
    }

    override fun initCallbacks() {
        super.initCallbacks()
        setListener(
                object : PlayStateListener {
                    override fun onPlaySuccess() {
                        this@SoundComponent.onPlayResumed()
                    }

                    override fun onPlayStopped() {
                        this@SoundComponent.onPlayPaused()
                    }

                    override fun onEncryptChanged(show: Boolean, password: Boolean) {

                    }

                    override fun onPlayError(error: Int) {

                    }

                    override fun onProgress(playId: Int) {

                    }

                    override fun onPlayLoading() {

                    }

                    override fun onWindowChanged() {

                    }
                })
    }

    override fun onPlayResumed() {
        // Each registered callback is cast to SoundControllerCallback, so registering any other
        // type throws ClassCastException here.
        callbacks.forEach { (it as SoundControllerCallback).onPlayResumed() }
    }

    override fun onPlayPaused() {
        callbacks.forEach { (it as SoundControllerCallback).onPlayPaused() }
    }

    /**
     * Returns false for every message, and since it is final, subclasses cannot change that.
     */
    final override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }
}
