/*
 * Callbacks that PlayController notifies on play loading and play stop.
 */
package unnamed

interface PlayControllerCallback: PtzFragmentListener {
    fun onPortrait()
    fun onLandscape()
}
