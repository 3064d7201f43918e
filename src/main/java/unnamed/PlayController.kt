/*
 * Relays play state to registered callbacks as orientation events and passes playback queries and
 * commands through to the host. Play loading fires onPortrait and play stop fires onLandscape on
 * every callback; the other play events are ignored.
 */
package unnamed

import android.os.Message

class PlayController(host: PlayerComponentHost) : ComponentBase(host), PlayControllerCallback {

    override fun initCallbacks() {
        super.initCallbacks()
        setListener(object : PlayStateListener {
            override fun onPlayLoading() {
                onPortrait()
            }

            override fun onPlayStopped() {
                onLandscape()
            }

            override fun onPlaySuccess() {
            }

            override fun onEncryptChanged(oldVerified: Boolean, newVerified: Boolean) {
            }

            override fun onPlayError(errorCode: Int) {
            }

            override fun onProgress(progress: Int) {
            }

            override fun onWindowChanged() {
            }
        })
    }

    /**
     * Forwards the flag unchanged to host.setPaused.
     */
    fun setMuted(muted: Boolean) {
        host.setPaused(muted)
    }

    /** whether the window has a camera to play (PlayAllOperation leaves empty windows out) */
    fun isAvailable(): Boolean = getDisplayTarget() != null

    /** whether the window's player plays */
    fun isPlaying(): Boolean = PlayerComponentHost.PlayingChecker.isPlaying(host)

    fun resume() {
        host.stopPlay()
    }

    override fun onPortrait() {
        // Each callback is cast, so one that is not a PlayControllerCallback throws
        // ClassCastException.
        for (callback in callbacks) {
            (callback as PlayControllerCallback).onPortrait()
        }
    }

    override fun onLandscape() {
        for (callback in callbacks) {
            (callback as PlayControllerCallback).onLandscape()
        }
    }

    override fun handleMessage(what: Int, message: Message): Boolean =
            false
}
