/*
 * Receives LivePlayer's loading progress, success, stop, errors, encryption and window changes.
 */
package unnamed

interface PlayStateListener {
    fun onPlayLoading()
    fun onPlayStopped()
    fun onPlaySuccess()
    fun onEncryptChanged(encrypted: Boolean, silentFlag: Boolean)
    fun onPlayError(err: Int)
    fun onProgress(progress: Int)
    fun onWindowChanged()
}
