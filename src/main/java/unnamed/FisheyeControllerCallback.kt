/*
 * Callbacks for fisheye play pause, resume and state changes.
 */
package unnamed

interface FisheyeControllerCallback : PtzFragmentListener {
    fun onPlayResumed()

    fun onPlayPaused()

    fun onStateChanged(status: Int)
}
