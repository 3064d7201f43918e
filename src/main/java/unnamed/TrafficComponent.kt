/*
 * Keeps a pendingBytes counter for one host and clears it to zero whenever the host starts loading
 * or stops playing. It ignores every other play event and returns false for every message.
 */
package unnamed

import android.os.Message

class TrafficComponent(host: PlayerComponentHost) : ComponentBase(host) {
    /**
     * Public, so other code may change it; this class only ever sets it back to zero.
     */
    var pendingBytes: Long = 0

    private fun resetPendingBytes() {
        pendingBytes = 0
    }

    override fun initCallbacks() {
        super.initCallbacks()
        setListener(
                object : PlayStateListener {
                    override fun onPlayError(error: Int) {

                    }

                    override fun onEncryptChanged(show: Boolean, password: Boolean) {

                    }

                    override fun onPlaySuccess() {

                    }

                    override fun onPlayLoading() {
                        resetPendingBytes()
                    }

                    override fun onWindowChanged() {

                    }

                    override fun onProgress(playId: Int) {

                    }

                    override fun onPlayStopped() {
                        resetPendingBytes()
                    }
                })
    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }
}
