/*
 * Play resume and pause notifications that SoundComponent forwards to its listeners.
 */
package unnamed

interface SoundControllerCallback : PtzFragmentListener {
    fun onPlayResumed()

    fun onPlayPaused()
}
