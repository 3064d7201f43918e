/*
 * Ties one kind of live view control to the play windows of a fragment. bind makes a controller
 * per window with createController (or createComponent), attaches it to the window's player and an
 * optional overlay, and records it in controllerMap; unbind and release undo this.
 * onCameraSelected stores the selected camera and makes the controller of the window showing it
 * the current page, telling page host listeners through setCurrentPage. Subclasses supply the
 * create methods, the open flags and the lifecycle hooks, while the rest reads the host fragment
 * for window mode, orientation and sibling components.
 */
package unnamed

import android.content.res.Configuration
import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.common.ComponentKey

/**
 * One kind of live view component (title, PTZ, record, sound ...) on a live view fragment. For each
 * play window with a player it makes a controller (ComponentBase, through createController) and an
 * overlay (ComponentPlayView, through createPlayView); the controller of the selected camera is
 * the current page, and page host listeners hear when it changes.
 */
abstract class BaseComponent(private val hostFragment: Fragment) {
    interface PageHostListener<T> {
        fun onPageAdded(page: T)
        fun onPageChanged(old: T, cur: T)
        fun onPageRemoved(page: T)
    }

    interface ControllerListener {
        fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?)
    }

    /** controllers of the play windows this component is bound to */
    val controllerMap = LinkedHashMap<LivePlayView, ComponentBase>()
    /**
     * Overlays by window; a window can have a controller but no overlay, so this map may hold
     * fewer entries than controllerMap.
     */
    private val playViews = HashMap<LivePlayView, ComponentPlayView>()
    private val pageHostListeners = ArrayList<PageHostListener<ComponentBase?>>()
    private var controllerListener: ControllerListener? = null

    /** camera selected in the live view, null when none */
    var displayTarget: DeviceChannelPair? = null
        private set

    /** controller of the selected camera's window */
    var currentPage: ComponentBase? = null
        private set

    /**
     * Changes only through onFocusableChanged, so an override of that method which does not call
     * super leaves this value unchanged.
     */
    var focusable = true
        private set

    /** controller of the selected camera's window (the current page), null when none */
    val component: ComponentBase?
        get() = currentPage

    /** the controllers of every play window this component is bound to */
    val components: List<ComponentBase>
        get() = ArrayList(controllerMap.values)

    open val componentKey: ComponentKey? get() = null
    open val displayType: DisplayType? get() = DisplayType.MULTIPLE
    open val isEnabled: Boolean get() = true
    open val canSwitch: Boolean get() = true

    /** whether the component's controller talks with the camera now (intercom) */
    open val isTalking: Boolean get() = false

    /** whether the component plays the camera's sound */
    open val hasAudio: Boolean get() = false

    /** whether the component follows resolution changes of the play window */
    open val isResolutionEnabled: Boolean get() = true

    /** whether the component's page fills the screen in landscape */
    open val fullScreenLandscape: Boolean get() = false

    /** camera the component works on: the selected one */
    val dataSource: DeviceChannelPair?
        get() = displayTarget

    /**
     * Gives ONE when the host is not a LivePlayFragment or reports no window mode.
     */
    open val windowMode: WindowMode
        get() = (hostFragment as? com.mivarex.mira.liveplay.base.page.LivePlayFragment)?.windowMode ?: WindowMode.ONE

    /**
     * False while the fragment is not added, which also keeps resources from being read off a
     * detached fragment.
     */
    open val landscapeMode: Boolean
        get() = hostFragment.isAdded &&
                hostFragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** the view of the live view fragment, used to post page timers */
    val baseView: View
        get() = hostFragment.view!!

    open fun getFragment(): Fragment = hostFragment

    /** Another component of the same live view, by its key; null when the live view has none. */
    fun getComponent(key: ComponentKey): BaseComponent? =
        (hostFragment as? com.mivarex.mira.liveplay.base.page.LivePlayFragment)?.componentManager
            ?.components?.firstOrNull { it.componentKey == key }

    /**
     * Makes this component's controller for one player; null when it has none. isLocal: the
     * window plays a channel of a device added by address (LAN), else a cloud camera.
     */
    open fun createController(host: PlayerComponentHost, isLocal: Boolean): ComponentBase? = null

    /** The same as createController, under the name some components use. */
    open fun createComponent(host: PlayerComponentHost, isLocal: Boolean): ComponentBase? = null

    /** Makes this component's overlay over one play window; null when it has none. */
    open fun createPlayView(view: LivePlayView): ComponentPlayView? = null

    fun setControllerListener(listener: ControllerListener?) {
        controllerListener = listener
    }

    fun addPageHostListener(listener: PageHostListener<ComponentBase?>) {
        pageHostListeners.add(listener)
    }

    fun removePageHostListener(listener: PageHostListener<ComponentBase?>) {
        pageHostListeners.remove(listener)
    }

    /** Binds the component to a play window with a player: its controller and overlay. */
    fun bind(view: LivePlayView) {
        // A window is bound once; a second bind for it does nothing, and a window without a player
        // gets nothing.
        if (controllerMap.containsKey(view)) return
        val host = view.playController ?: return
        val isLocal = view.deviceCameraInfo?.isLocal == true
        // createComponent is tried only when createController gives null; when both give null the
        // window stays unbound and no listener hears of it.
        val controller = createController(host, isLocal) ?: createComponent(host, isLocal) ?: return
        // The page is set before host.addComponent and initCallbacks run, so the controller
        // already knows its component at both steps.
        controller.page = this
        host.addComponent(controller)
        controller.initCallbacks()
        controllerMap[view] = controller
        createPlayView(view)?.let { playView ->
            playView.setController(controller)
            playViews[view] = playView
            view.addComponentView(playView)
        }
        for (listener in pageHostListeners) listener.onPageAdded(controller)
        // A window bound after its camera was selected still becomes the current page here, so
        // bind and onCameraSelected may come in either order.
        if (view.deviceCameraInfo != null && view.deviceCameraInfo == displayTarget) setCurrentPage(controller)
    }

    /** Undoes bind: the controller is released and the overlay taken off the window. */
    fun unbind(view: LivePlayView) {
        // Removing the entry first makes a second unbind of the same window a no-op and lets
        // release loop on the map.
        val controller = controllerMap.remove(view) ?: return
        // The overlay's timer is stopped before the overlay leaves the window.
        playViews.remove(view)?.let { playView ->
            playView.stopTimer()
            view.removeComponentView(playView)
        }
        view.playController?.removeComponent(controller)
        controller.release()
        // The current page is cleared before onPageRemoved, so listeners hear
        // onPageChanged(controller, null) first.
        if (currentPage === controller) setCurrentPage(null)
        for (listener in pageHostListeners) listener.onPageRemoved(controller)
    }

    private fun setCurrentPage(page: ComponentBase?) {
        // Pages are compared by identity, so choosing the same controller again tells no listener.
        if (currentPage !== page) {
            val old = currentPage
            currentPage = page
            // Listeners are called over a copy, so one may add or remove a listener during its
            // callback.
            for (listener in ArrayList(pageHostListeners)) listener.onPageChanged(old, page)
        }
    }

    /** The selected camera changed: its window's controller becomes the current page. */
    open fun onCameraSelected(pair: DeviceChannelPair?) {
        val last = displayTarget
        displayTarget = pair
        // Example: windows W1 and W2 both show camera A; selecting A makes W1's controller
        // current, because controllerMap keeps bind order. Selecting null, or a camera that no
        // bound window shows, makes the current page null.
        setCurrentPage(controllerMap.entries.firstOrNull { pair != null && it.key.deviceCameraInfo == pair }?.value)
        // Selecting an equal pair again may still change the page but does not call
        // onDeviceChanged.
        if (last != pair) onDeviceChanged(last, pair)
    }

    open fun onDeviceChanged(last: DeviceChannelPair?, new: DeviceChannelPair?) {
        // Only the single listener from setControllerListener is told; setting another replaces
        // it.
        controllerListener?.onDeviceChanged(last, new)
    }

    open fun onWindowModeChanged(windowMode: WindowMode) {}

    open fun onOrientationChanged(isLandscape: Boolean) {}

    open fun onPageChanged(page: Int) {}

    /** The live view went to the background. */
    open fun onStop() {}

    /** The live view is paused (its fragment's onPause). */
    open fun onPause() {}

    /** The live view is resumed (its fragment's onResume). */
    open fun onResume() {}

    /** overlay of the selected camera's window, null when none */
    val playView: ComponentPlayView?
        get() = controllerMap.entries.firstOrNull { displayTarget != null && it.key.deviceCameraInfo == displayTarget }
            ?.let { playViews[it.key] }

    fun showPlayView(view: ComponentPlayView?) {
        view?.visibility = View.VISIBLE
    }

    fun hidePlayView(view: ComponentPlayView?) {
        view?.visibility = View.GONE
    }

    /** overlay of the window showing pair, null when none */
    fun playViewOf(pair: DeviceChannelPair?): ComponentPlayView? =
        controllerMap.entries.firstOrNull { pair != null && it.key.deviceCameraInfo == pair }?.let { playViews[it.key] }

    /** The play time limit of pair's window was reached: its overlay (the limit tip) shows. */
    fun showLimitTip(pair: DeviceChannelPair?) {
        // Nothing happens when no bound window shows pair or that window has no overlay; the
        // overlay is made visible before its timer starts.
        playViewOf(pair)?.let {
            showPlayView(it)
            it.startTimer()
        }
    }

    /** The limit tip of pair's window goes away. */
    fun hideLimitTip(pair: DeviceChannelPair?) {
        // The reverse of showLimitTip: the timer stops first, then the overlay is set GONE and
        // takes no space.
        playViewOf(pair)?.let {
            it.stopTimer()
            hidePlayView(it)
        }
    }

    open fun onFocusableChanged(focusable: Boolean) {
        this.focusable = focusable
    }

    /** Unbinds every window. */
    open fun release() {
        // Each unbind removes the first key, so the loop ends once every window is unbound, and
        // the map is never changed while it is being iterated.
        while (controllerMap.isNotEmpty()) unbind(controllerMap.keys.first())
    }
}
