/*
 * Turns play-state events from the host player into fullscreen notifications and passes them to
 * every registered callback. onStart installs a listener that maps play success to
 * onFullscreenChanged, and stop or loading to onPlayPaused. Encryption, window, error and progress
 * events are ignored.
 */
package unnamed

import android.os.Message

class FullscreenController(host: PlayerComponentHost) : ComponentBase(host), FullscreenControllerCallback {

    /**
     * Returning false means this controller handles no messages itself.
     */
    override fun handleMessage(msg: Int, message: Message): Boolean = false

    override fun onStart() {
        super.onStart()
        // Success reports a fullscreen change; stopped and loading report paused.
        setListener(object : PlayStateListener {
            override fun onPlaySuccess() {
                onFullscreenChanged()
            }

            override fun onPlayStopped() {
                onPlayPaused()
            }

            override fun onPlayLoading() {
                onPlayPaused()
            }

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

    override fun onFullscreenChanged() {
        // Every registered callback must implement FullscreenControllerCallback, or the cast
        // throws ClassCastException; the same holds for the two methods below.
        callbacks.forEach() {
            (it as FullscreenControllerCallback).onFullscreenChanged()
        }
    }

    override fun onPlayResumed() {
        callbacks.forEach() {
            (it as FullscreenControllerCallback).onPlayResumed()
        }
    }

    override fun onPlayPaused() {
        callbacks.forEach() {
            (it as FullscreenControllerCallback).onPlayPaused()
        }
    }
}
