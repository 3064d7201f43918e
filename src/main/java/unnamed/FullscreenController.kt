package unnamed

import android.os.Message

/**
 * Forwards player events to FullscreenControllerCallback listeners.
 */
class FullscreenController(host: PlayerComponentHost) : ComponentBase(host), FullscreenControllerCallback {

    override fun handleMessage(msg: Int, message: Message): Boolean = false

    override fun onStart() {
        super.onStart()
        // The mapping is crossed: success reports a fullscreen change, stopped reports resumed,
        // and loading reports paused.
        setListener(object : PlayStateListener {
            override fun onPlaySuccess() {
                onFullscreenChanged()
            }

            override fun onPlayStopped() {
                onPlayResumed()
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
