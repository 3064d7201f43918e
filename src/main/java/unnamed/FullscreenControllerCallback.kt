/*
 * Callbacks for fullscreen changes and for play resume and pause.
 */
package unnamed

interface FullscreenControllerCallback : PtzFragmentListener {
    fun onFullscreenChanged()
    fun onPlayResumed()
    fun onPlayPaused()
}
