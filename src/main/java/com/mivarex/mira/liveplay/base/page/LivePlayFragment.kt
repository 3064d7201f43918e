/*
 * Hosts a grid of live-play windows. It binds a LivePlayLayout to a LivePlayAdapter, wrapping the
 * adapter when a ComponentManager is set, and keeps the adapter's items and selection in step with
 * calls that replace, append, insert or remove cameras. Window mode, page, focus, lifecycle and
 * configuration changes are passed on to every component. setComponentManager and then initLayout
 * must run after the view exists, because the lateinit layout and adapter are only assigned in
 * initLayout. Tapping an empty window opens a child camera-list fragment, whose choice is inserted
 * at that index; a touch outside the list closes it.
 */
package com.mivarex.mira.liveplay.base.page

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.ExViewHolder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.core.PlayStatus
import com.videogo.app.BaseFragment
import com.videogo.arouter.CameraListService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.CollectionUtil
import kotlinx.android.synthetic.main.live_play_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.CameraStatusEvent
import unnamed.ComponentPage
import unnamed.DeviceChannelPair
import unnamed.FeatureToggle
import unnamed.LogEvent
import com.mivarex.mira.R
import org.greenrobot.eventbus.Subscribe
import unnamed.TouchEventListener
import kotlin.math.max

/**
 * Implements TouchEventListener so content_layout hands raw touches to onTouchEvent, which only
 * uses them to close the camera list.
 */
open class LivePlayFragment : BaseFragment(), TouchEventListener {
    lateinit var livePlayLayout: LivePlayLayout
        protected set
    lateinit var livePlayAdapter: LivePlayAdapter
        protected set
    /**
     * Null means no components; every use below is guarded, so the fragment also works without
     * one.
     */
    @JvmField
    var componentManager: ComponentManager? = null
    @JvmField
    protected var cameraListFragment: Fragment? = null
    /**
     * One-shot flag read and cleared in onPause; when set, the play controllers are detached from
     * their views there.
     */
    @JvmField
    var restoreOnResume = false

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Remembers the multi-window mode that was active before switching to ONE, so a double click
     * can go back to it; starts as FOUR.
     */
    private var previousWindowMode = WindowMode.FOUR
    private var clickAction: () -> Unit = { notifyClickListeners() }
    @JvmField
    var listeners = ArrayList<GravityClickListener>()
    private var pendingWindowIndex = -1

    open var windowMode = WindowMode.ONE
        set(value) {
            if (field != value) {
                // Recorded only when entering ONE, e.g. NINE to ONE stores NINE, so leaving ONE
                // does not overwrite it.
                if (value == WindowMode.ONE) {
                    previousWindowMode = field
                }
                field = value
                with(livePlayAdapter) {
                    // Inside with, windowMode is the adapter's own property, so the adapter is
                    // updated and re-padded only when it differs.
                    if (windowMode != value) {
                        windowMode = value
                        padItems(true)
                    }
                }
                livePlayLayout.windowMode = value
                with(livePlayAdapter) {
                    // With no selection, or a selection not found in items, this is -1 and is
                    // clamped to 0, which scrolls to the first item.
                    val selectIdx = selectedItem?.let { items.indexOf(it) } ?: -1
                    livePlayLayout.scrollToPosition(max(selectIdx, 0))
                }
                // resumeVisiblePlayers reads child layout positions, so it is posted 100 ms later
                // rather than run while the new mode is still being laid out.
                mainHandler.postDelayed({ resumeVisiblePlayers(false) }, 100)
                componentManager?.onWindowModeChanged(value)
            }
        }

    open var gravity: Int
        get() = livePlayLayout.gravity
        set(value) {
            // The layout is always assigned, but listeners hear only real changes.
            val oldVal = livePlayLayout.gravity
            livePlayLayout.gravity = value
            if (oldVal != value) {
                listeners.forEach { it.onGravityChanged(value) }
            }
        }

    /**
     * Default is true; subclasses may override it.
     */
    open val isSwipeEnabled
        get() = true

    val pageIndex
        get() = livePlayLayout.pageIndex

    /**
     * Integer division: 10 items in a four-window mode give 2 pages.
     */
    val pageCount
        get() = livePlayAdapter.itemCount / livePlayLayout.windowCount

    /** whether the play windows take focus (setLayoutFocusable) */
    var focusableState: Boolean
        get() = livePlayLayout.isFocusable
        set(value) = setLayoutFocusable(value)

    /**
     * Sets both focus flags together, then copies the value into the manager and tells each
     * component.
     */
    fun setLayoutFocusable(focusable: Boolean) {
        livePlayLayout.isFocusable = focusable
        livePlayLayout.isFocusableInTouchMode = focusable
        componentManager?.run {
            this.focusable = focusable
            components.forEach { component ->
                component.onFocusableChanged(focusable)
            }
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The keep-screen-on flag is added only under the feature toggle, matching the clear in
        // onDestroyView.
        if (FeatureToggle.enabled) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Paired with the unregister in onDestroyView, so camera status events arrive only while
        // the view exists.
        EventBus.getDefault().register(this)

        val root = inflater.inflate(R.layout.live_play_fragment, container, false) as ViewGroup
        // Inserted at child index 2, so it is drawn above the first two children of the inflated
        // root; the root must already hold at least two children.
        createContentView(inflater, root)?.run { root.addView(this, 2) }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content_layout.setTouchEventListener(this)
    }

    /**
     * Screen flag and event bus are undone before super, then each component drops its pages and
     * play views.
     */
    override fun onDestroyView() {
        if (FeatureToggle.enabled) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        componentManager?.components?.forEach { component ->
            // Pages are hidden with the view, so no page timer fires on the gone view
            (component as? ComponentPage)?.let { ComponentPage.hideDefault(it) }
            // Unbind every play view still held by the component
            while (component.controllerMap.isNotEmpty())
                // Takes the first key again on each pass until the map is empty, so unbind must
                // remove the key it is given or this never ends.
                component.controllerMap.keys.first().let { key ->
                    component.unbind(key)
                }
        }
    }

    /**
     * Uses the synthetic component layout, so it needs the view, and must come before initLayout
     * for the wrapper and rect listener to be installed.
     */
    fun setComponentManager(manager: ComponentManager) {
        componentManager = manager
        manager.componentLayout = live_play_component_layout
    }

    /**
     * Hook for subclasses; returning null adds nothing to the root.
     */
    open fun createContentView(inflater: LayoutInflater, container: ViewGroup): View? {
        return null
    }

    fun initLayout(manager: LivePlayLayoutManager, adapter: LivePlayAdapter): LivePlayLayout {
        livePlayLayout = live_play_layout
        livePlayLayout.layoutManager = manager
        livePlayAdapter = adapter


        // With a manager, the adapter is wrapped, and each global layout pass pushes the layout's
        // actualRect to the component layout.
        componentManager?.run {
            livePlayLayout.adapter = AdapterWrapper(livePlayAdapter as LivePlayLayout.Adapter)
            livePlayLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val current = componentManager!!
                    val rect = livePlayLayout.actualRect
                    current.componentLayout?.livePlayLayoutRect = rect
                }
            })
        } ?: kotlin.run {
            livePlayLayout.adapter = livePlayAdapter
        }
        // On every page change the visible players are resumed after a delay, each component is
        // told, and in landscape any full-screen-landscape page is shown again through the
        // manager's fragment.
        livePlayLayout.addOnPageChangeListener(object : LivePlayLayout.OnPageChangeListener {
            override fun onPageChanged(page: Int) {
                mainHandler.postDelayed({
                    resumeVisiblePlayers(false)
                }, 100)
                componentManager?.run {
                    components.forEach { component ->
                        component.onPageChanged(page)
                        if (component is ComponentPage) {
                            if (fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && component.fullScreenLandscape) {
                                ComponentPage.showDefault(component)
                            }
                        }
                    }
                }
            }
        })
        livePlayLayout.addComponentVisibilityListener(object : LivePlayLayout.ComponentVisibilityListener {
            override fun onHideComponents() {
                OblatixLog.log(LogEvent(110043))
                live_play_component_layout.visibility = View.GONE

            }

            override fun onShowComponents() {
                live_play_component_layout.visibility = View.VISIBLE
            }
        })
        livePlayLayout.onClickListener = clickAction
        // Toggles between ONE and the remembered mode, e.g. NINE to ONE to NINE.
        livePlayLayout.onDoubleClickListener = {
            windowMode = if (windowMode == WindowMode.ONE) previousWindowMode else WindowMode.ONE
        }
        // Clears itself after the first call, so onLayoutReady fires only once.
        livePlayLayout.onLayoutListener = {
            componentManager?.onLayoutReady()
            livePlayLayout.onLayoutListener = null
        }

        livePlayAdapter.onSelectionChanged = { oldItem, newItem ->
            componentManager?.onCameraSelected(newItem)
        }
        // Only empty slots (null items) react here; taps on a camera fall through the when.
        livePlayAdapter.onItemClick = { item, index ->
            when {
                item == null -> {
                    // At 256 or more cameras a toast is shown instead of the list.
                    val selectFragmentMax = 256
                    val cameraList = allCameras

                    if (cameraList.size >= selectFragmentMax) {
                        showToast(getString(R.string.float_live_max_tip, selectFragmentMax))
                    } else {
                        var landscape = true
                        val pairs = ArrayList<SimpleDeviceCameraPair>()
                        for (camera in cameraList) {
                            pairs.add(camera.toSimpleDeviceCameraPair())
                        }
                        val cameraListLp = camera_list_layout.layoutParams as FrameLayout.LayoutParams
                        // In landscape the list takes half the layout width and is docked left or
                        // right from the tapped index; in portrait it fills content_layout.
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            OblatixLog.log(LogEvent(110042))
                            with(windowMode) {
                                var col = index % windowCount % row
                                if (col > column / 2) {
                                    col = Gravity.LEFT
                                } else {
                                    col = Gravity.RIGHT
                                }
                                cameraListLp.gravity = col
                            }

                            cameraListLp.width = livePlayLayout.width / 2
                            landscape = false

                        } else {
                            OblatixLog.log(LogEvent(110040))
                            pendingWindowIndex = index
                            with(content_layout) {
                                cameraListLp.width = width
                                cameraListLp.height = height
                            }
                        }
                        // The list comes from CameraListService; choosing a camera inserts it at
                        // the tapped index, closes the list and resumes with true after 50 ms,
                        // while completion only closes it.
                        cameraListFragment = with(ARouter.getInstance().navigation(CameraListService::class.java)) {
                            createCameraFragmentWithSelection(pairs, landscape, object : CameraListService.CameraSelectListener {
                                override fun onCameraChosen(cameraPair: SimpleDeviceCameraPair) {
                                    insertCameraPair(index, cameraPair)
                                    hideCameraList()
                                    mainHandler.postDelayed({
                                        resumeVisiblePlayers(true)
                                    }, 50)
                                }
                            }, object : CameraListService.CompletionCallback {
                                override fun onComplete() {
                                    hideCameraList()
                                }
                            })
                        }
                        // commitAllowingStateLoss keeps the add from throwing if state was already
                        // saved; the removal in hideCameraList uses plain commit.
                        childFragmentManager.beginTransaction().add(
                                R.id.camera_list_layout, cameraListFragment!!).commitAllowingStateLoss()
                        camera_list_layout.visibility = View.VISIBLE
                    }
                }
            }
        }
        return livePlayLayout
    }


    fun setTopPadding(padding: Int) {
        // Sets the top padding and resets the other three sides to 0.
        livePlayLayout.setPadding(0, padding, 0, 0)
    }

    fun hideCameraList() {
        // Does nothing when no list is open, and clearing the reference makes a second call a
        // no-op.
        if (cameraListFragment != null) {
            childFragmentManager.beginTransaction().remove(cameraListFragment!!).commit()
            cameraListFragment = null
            camera_list_layout.visibility = View.GONE
        }
    }

    /**
     * Returns true only when a visible list is closed by a touch outside its on-screen bounds,
     * whatever the action; e.g. a list at x 0 to 540 closes on rawX 700.
     */
    final override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // Declared nullable so the check below also covers a view that is not present.
        val cameraListView: FrameLayout? = camera_list_layout
        if (cameraListView?.visibility == View.VISIBLE) {
            with(IntArray(2)) {
                cameraListView.getLocationOnScreen(this)
                val startX = this[0]
                val startY = this[1]
                val endX = startX + cameraListView.width
                val endY = startY + cameraListView.height
                if (motionEvent.rawX < startX || motionEvent.rawX > endX || motionEvent.rawY < startY || motionEvent.rawY > endY) {
                    hideCameraList()
                    return true
                }
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        livePlayLayout.requestLayout()
        componentManager?.components?.forEach { it.onResume() }
    }

    override fun onPause() {
        super.onPause()
        componentManager?.components?.forEach { it.onPause() }
        // Each LivePlayView with both camera info and a controller hands its controller to the
        // shared LivePlayAdapter.playControllers map, keyed by that info, and loses it; the
        // adapter's hash is recorded in unsetHash.
        if (restoreOnResume) {
            restoreOnResume = false
            livePlayAdapter.recyclerLayout?.run {
                LivePlayAdapter.playControllers.clear()
                for (i in 0 until childCount) {
                    getChildAt(i).takeIf { it is LivePlayView }?.let { livePlayView ->
                        livePlayView as LivePlayView
                        livePlayView.deviceCameraInfo?.takeIf { livePlayView.playController != null }?.let { cameraInfo ->
                            LivePlayAdapter.playControllers[cameraInfo] = livePlayView.playController!!
                            livePlayView.playController = null
                        }
                    }
                }
                LivePlayAdapter.unsetHash = livePlayAdapter.hashCode()
            }
        }
    }

    /**
     * Does nothing to the items when the non-null items already equal the new list, but the
     * manager is always told the current selection.
     */
    fun setCameras(cameras: List<DeviceChannelPair>?) {
        val adapter = livePlayAdapter
        if (!CollectionUtil.isEqual(adapter.items.filter { it != null }, cameras)) {
            adapter.recyclerLayout?.scrollToPosition(0)
            adapter.items.clear()
            cameras?.let { adapter.items.addAll(it) }
            // A kept selection is looked up again by value; if it is gone its position is -1 and
            // the selection becomes null.
            if (adapter.selectedItem != null) {
                adapter.selectedPosition = adapter.items.indexOf(adapter.selectedItem)
                adapter.selectedItem = if (adapter.selectedPosition == -1) null else adapter.items[adapter.selectedPosition]
            }
            if (adapter.selectedItem == null && adapter.items.isNotEmpty()) {
                val layout = adapter.recyclerLayout
                // Falls back to the first slot of the current page, capped at the last item: page
                // 2 with four windows gives 8, and with 6 items that becomes 5.
                adapter.selectedPosition = (layout?.let { it.pageIndex * it.windowCount } ?: 0).coerceAtMost(adapter.items.size - 1)
                adapter.selectedItem = adapter.items[adapter.selectedPosition]
            }
            adapter.padItems(false)
            adapter.recyclerLayout?.requestLayout()
            adapter.recyclerLayout?.scrollToPosition(max(adapter.selectedPosition, 0))
        }
        componentManager?.onCameraSelected(livePlayAdapter.selectedItem)
    }

    /**
     * Pairs that DeviceChannelPair.fromPair cannot convert are dropped, and a null list is treated
     * as empty.
     */
    open fun setCameraPairs(cameraPairs: List<SimpleDeviceCameraPair>?) {
        val list = ArrayList<DeviceChannelPair>()
        cameraPairs?.forEach { pair ->
            DeviceChannelPair.fromPair(pair)?.let { list.add(it) }
        }
        setCameras(list)
    }

    /**
     * Cameras already in items are skipped; the last item is then chosen as the selection even
     * when nothing new was added.
     */
    private fun appendCameras(cameras: List<DeviceChannelPair>) {
        val adapter = livePlayAdapter
        if (cameras.isNotEmpty()) {
            val newCameras = cameras.filter { !adapter.items.contains(it) }
            adapter.items.addAll(newCameras)
            val newSelectPos = adapter.items.size - 1
            if (newSelectPos >= 0) {
                // DYNAMIC always selects it; other modes test the position against the current
                // page, and recyclerLayout must be attached here.
                if (adapter.windowMode == WindowMode.DYNAMIC) {
                    adapter.selectedItem = adapter.items[newSelectPos]
                    adapter.selectedPosition = newSelectPos
                } else {
                    if (newSelectPos >= adapter.recyclerLayout!!.pageIndex * adapter.windowMode.windowCount && newSelectPos < (adapter.recyclerLayout!!.pageIndex + 1) * adapter.windowMode.windowCount - 1) {
                        adapter.selectedItem = adapter.items[newSelectPos]
                        adapter.selectedPosition = newSelectPos
                    }
                }
            }
            adapter.recyclerLayout?.requestLayout()
        }
    }

    fun appendCameraPairs(cameras: List<SimpleDeviceCameraPair>) {
        val list = ArrayList<DeviceChannelPair>()
        cameras.forEach { pair ->
            DeviceChannelPair.fromPair(pair)?.let { list.add(it) }
        }
        appendCameras(list)
    }

    /**
     * Returns with no change when conversion fails or the camera is already listed.
     */
    fun insertCameraPair(insertPos: Int, cameraPair: SimpleDeviceCameraPair) {
        val camera = DeviceChannelPair.fromPair(cameraPair) ?: return
        livePlayAdapter.apply {
            if (items.contains(camera)) return
            var newSelectPos = insertPos
            // An empty slot is filled in place, otherwise later items shift: [A, null, B] with
            // position 1 gives [A, C, B], position 0 gives [C, A, null, B]. A position of -1 or
            // past the end appends and selects the last index.
            if (insertPos != -1 && insertPos < items.size) {
                if (items[insertPos] == null) {
                    items[insertPos] = camera
                } else {
                    items.add(insertPos, camera)
                }
            } else {
                items.add(camera)
                newSelectPos = items.size - 1
            }
            if (newSelectPos >= 0) {
                if (windowMode == WindowMode.DYNAMIC) {
                    selectedItem = items[newSelectPos]
                    selectedPosition = newSelectPos
                } else {
                    // Outside DYNAMIC the new item is selected only on the current page, e.g. page
                    // 1 with four windows covers positions 4 to 7.
                    if (newSelectPos >= recyclerLayout!!.pageIndex * windowMode.windowCount && newSelectPos < (recyclerLayout!!.pageIndex + 1) * windowMode.windowCount) {
                        selectedItem = items[newSelectPos]
                        selectedPosition = newSelectPos
                    }
                }
            }
            recyclerLayout?.requestLayout()
        }
    }

    private fun removeCameras(cameras: List<DeviceChannelPair>) {
        livePlayAdapter.apply {
            // removeAll returns true only if something was removed, so layout and reselection
            // happen only then; selectNext runs after the removal.
            if (items.removeAll { cameras.contains(it) }) {
                if (cameras.contains(selectedItem)) {
                    selectNext()
                }
                recyclerLayout?.requestLayout()
            }
        }
    }

    fun removeCameraPairs(cameraPairs: List<SimpleDeviceCameraPair>) {
        val list = ArrayList<DeviceChannelPair>()
        cameraPairs.forEach { pair ->
            DeviceChannelPair.fromPair(pair)?.let {
                list.add(it)
            }
        }
        removeCameras(list)
    }


    /**
     * Skips empty slots and returns a new list.
     */
    val allCameras: List<DeviceChannelPair>
        get() = livePlayAdapter.items.asSequence().filterNotNull().toList()

    /**
     * Takes the current page's index range, e.g. 4 to 7 on page 1 with four windows, and drops
     * empty slots.
     */
    val visibleCameras: List<DeviceChannelPair>
        get() = with(livePlayLayout) {
            val startIdx = pageIndex * windowCount
            val endIdx = (pageIndex + 1) * windowCount
            livePlayAdapter.items.filterIndexed { index, camera -> camera != null && index in startIdx until endIdx } as List<DeviceChannelPair>
        }

    /**
     * Passes [stopPlay] to the stopped or encrypted players of the current page.
     *
     * @param stopPlay whether or not stopping playing
     */
    fun resumeVisiblePlayers(stopPlay: Boolean) {
        // Only players in STOP or ENCRYPT state whose layout position is on the current page are
        // touched; off-page children kept by the layout are skipped.
        with(livePlayLayout) {
            for (idx in 0 until childCount) {
                getChildAt(idx).takeIf { it is LivePlayView }?.let { view ->
                    view as LivePlayView
                    if (view.playController?.playStatusValue == PlayStatus.STOP
                            || view.playController?.playStatusValue == PlayStatus.ENCRYPT) {
                        val pos = livePlayLayout.getChildLayoutPosition(view)
                        if (pos < pageIndex * windowCount || pos >= (pageIndex + 1) * windowCount) return@let
                        view.playController?.setPaused(stopPlay)
                    }
                }
            }
        }
    }

    /**
     * Stops every attached player, on any page.
     */
    override fun onStop() {
        super.onStop()
        with(livePlayLayout) {
            for (idx in 0 until childCount) {
                getChildAt(idx).takeIf { it is LivePlayView }?.let { view ->
                    view as LivePlayView
                    view.playController?.stopPlay()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The manager hears the change first; the list is then closed because its size and gravity
        // were set for the old orientation.
        componentManager?.onConfigurationChanged(newConfig)
        hideCameraList()
    }

    fun addListener(listener: GravityClickListener) {
        listeners.add(listener)
    }

    open fun notifyClickListeners() {
        listeners.forEach { it.onClick() }
    }

    /**
     * onClick has an empty default, so only onGravityChanged must be implemented.
     */
    open interface GravityClickListener {
        fun onClick() {}
        fun onGravityChanged(childGravity: Int)
    }

    /**
     * Delivered on the main thread; filter makes a copy first, so removing items does not disturb
     * the loop, and each matching camera is removed at its first index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(status: CameraStatusEvent) {
        livePlayAdapter.apply {
            items.filter { camera ->
                camera?.device?.deviceId == status.deviceId
            }.forEach { camera ->
                removeItem(items.indexOf(camera))
            }
        }
    }

    companion object {
        private val TAG = LivePlayFragment::class.simpleName
    }
}
