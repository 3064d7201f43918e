/*
 * Zoom events that ZoomComponent sends its listeners, from level and focus changes to play start
 * and stop.
 */
package unnamed

interface ZoomControllerCallback : PtzFragmentListener {
    fun onZoomIndexChanged(selectedIndex: Int)

    fun onZoomChanged(zoom: Float)

    fun onZoomChangedAt(zoom: Float, x: Float, y: Float)

    fun onStart()

    fun onStop()

    fun onZoomReset()
}
