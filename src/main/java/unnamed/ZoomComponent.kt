/*
 * Tracks the picture's zoom for one host and sends every change to its ZoomControllerCallback
 * listeners. Zoom requests are clamped to between 1 and 8, passed to the listeners, then stored in
 * zoomLevel. It also listens to the fisheye component, if the host has one, and resets zoom and
 * records the selected index whenever the fisheye state changes. That listener is added in
 * initCallbacks and removed in release, so the two calls belong together. Play success and stop
 * are forwarded as onStart and onStop.
 */
package unnamed

import android.os.Message
import com.mivarex.mira.liveplay.common.ComponentKey

class ZoomComponent(host: PlayerComponentHost) : ComponentBase(host), ZoomControllerCallback {
    var zoomLevel = 1f
    var selectedIndex = -1

    /** zooming is refused while the fisheye correction shows a corrected picture */
    val isFisheyeBlocked: Boolean
        get() = selectedIndex != -1

    /** the picture can be zoomed while it plays */
    val isZoomSupported: Boolean
        get() = host.isReady

    /**
     * Zoom is reset first, so listeners receive onZoomReset before onZoomIndexChanged with the new
     * index.
     */
    private var internalListener = object : FisheyeControllerCallback {
        override fun onStateChanged(index: Int) {
            resetZoom()
            selectedIndex = index
            onZoomIndexChanged(index)
        }

        override fun onPlayResumed() {

        }

        override fun onPlayPaused() {

        }
    }

    fun updateZoomLevel(zoom: Float) {
        // Clamps the value to between 1 and 8: a request of 10 becomes 8 and 0.5 becomes 1.
        // Listeners are told before zoomLevel changes, so during the callback they still read the
        // old level.
        val zoomValue = Math.max(1f, Math.min(zoom, 8f))
        onZoomChanged(zoomValue)
        zoomLevel = zoomValue
    }

    fun setZoomWithFocus(zoom: Float, x: Float, y: Float) {
        val zoomValue = Math.max(1f, Math.min(zoom, 8f))
        // Uses the same clamp; x and y reach the listeners unchanged.
        onZoomChangedAt(zoomValue, x, y)
        zoomLevel = zoomValue
    }

    fun resetZoom() {
        onZoomReset()
        zoomLevel = 1f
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
                        this@ZoomComponent.onStart()
                    }

                    override fun onPlayLoading() {

                    }

                    override fun onWindowChanged() {

                    }

                    override fun onProgress(playId: Int) {

                    }

                    override fun onPlayStopped() {
                        this@ZoomComponent.onStop()
                    }
                })

        // Skipped when the host gives no fisheye component, in which case zoom never sees fisheye
        // changes.
        getComponent<LivePlayFisheyeController>(ComponentKey.FISHEYE)?.addCallback(internalListener)
    }

    override fun release() {
        super.release()
        getComponent<LivePlayFisheyeController>(ComponentKey.FISHEYE)?.removeCallback(internalListener)
    }

    override fun onStart() {
        // Each callback is cast, so a registered callback that is not a ZoomControllerCallback
        // throws ClassCastException.
        callbacks.forEach { (it as ZoomControllerCallback).onStart() }
    }

    override fun onStop() {
        callbacks.forEach { (it as ZoomControllerCallback).onStop() }
    }

    override fun onZoomChanged(zoom: Float) {
        callbacks.forEach { (it as ZoomControllerCallback).onZoomChanged(zoom) }
    }

    override fun onZoomChangedAt(zoom: Float, x: Float, y: Float) {
        callbacks.forEach { (it as ZoomControllerCallback).onZoomChangedAt(zoom, x, y) }
    }

    override fun onZoomReset() {
        callbacks.forEach { (it as ZoomControllerCallback).onZoomReset() }
    }

    override fun onZoomIndexChanged(index: Int) {
        callbacks.forEach { (it as ZoomControllerCallback).onZoomIndexChanged(index) }
    }

    public override fun onParentAttached(parent: ComponentBase) {
        super.onParentAttached(parent)
        // Joining a parent starts again from zoom 1 and tells the listeners through onZoomReset.
        resetZoom()
    }

    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }

    companion object {
    }
}
