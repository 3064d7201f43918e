/*
 * Shows live video from device cameras in a paged grid, picks the grid size from the arguments or
 * the camera count, and drives an operation bar. Page changes, drags, taps and orientation changes
 * all reach updateOperationBarVisibility or hideOperationBar. These show the bar only while a
 * current page exists, and in landscape they queue FragmentHandler message 1 to hide it after 3
 * seconds. setVisibleComponents and resetOperationBar move the bar between a restricted mode
 * pinned below the play area and its normal bottom position. In the restricted mode,
 * LayoutChangeListener keeps the pinned bar in place.
 */
package com.mivarex.mira.liveplay.main.page

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import com.alibaba.android.arouter.launcher.ARouter
import com.elvoro.iVMS.entity.MemoryChannel
import com.mivarex.mira.library.view.extlayout.ExtFrameLayout
import com.mivarex.mira.liveplay.base.page.LivePlayAdapter
import com.mivarex.mira.liveplay.base.page.LivePlayFragment
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.base.page.WindowModeLayoutManager
import com.mivarex.mira.liveplay.main.widget.LivePlayOperationLayout
import com.videogo.arouter.CameraListService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import com.videogo.util.Utils
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import com.mivarex.mira.R
import unnamed.BaseComponent
import unnamed.MemoryChannelManager
import unnamed.PreferenceKeys

class MainLivePlayFragment : LivePlayFragment() {
    /**
     * Delivers the delayed auto-hide message 1 on the main thread; each show or hide first removes
     * any pending message 1.
     */
    private val handler = FragmentHandler(this)

    /**
     * Looked up on every access through view!!, so it throws if the fragment has no view yet or
     * any more.
     */
    val operationBar: LivePlayOperationLayout
        get() = view!!.findViewById(R.id.operation_bar)

    /**
     * Null in the normal bar mode; non-null while setVisibleComponents restricts the bar, which
     * also makes LayoutChangeListener adjust the bar's margin.
     */
    @JvmField
    var visibleComponents: Array<out KClass<out BaseComponent>>? = null

    /**
     * Scroll offset of the bar from just before setVisibleComponents, restored and cleared by
     * resetOperationBar.
     */
    private var savedScrollX: Int = 0

    private var deviceCameras: List<SimpleDeviceCameraPair>? = null
    private var initialWindowMode: WindowMode? = null
    private var recoveryRecentLive = false

    var supportFavorite = true

    /**
     * True only when both the argument and the stored preference are set; when true, the delayed
     * switch to sensor orientation is skipped.
     */
    val isRecoveringRecentLive: Boolean
        get() = recoveryRecentLive && PreferenceKeys.RECOVERY_RECENT_LIVE.value!!

    /**
     * Computed once on first use, so the activity must be attached by then; it also offsets the
     * restricted bar's top margin.
     */
    private val playLayoutTopPadding by lazy {
        Utils.dip2px(activity, 44f)
    }

    override var gravity: Int
        get() {
        return super.gravity
    }
    set(gravity) {
        super.gravity = gravity
        // Any gravity other than TOP drops the top padding and lets children be dragged; TOP
        // reserves the padding and turns dragging off.
        if (gravity != Gravity.TOP) {
            setTopPadding(0)
            livePlayLayout.canDragChild = true
        } else {
            val topPadding = playLayoutTopPadding
            setTopPadding(topPadding)
            livePlayLayout.canDragChild = false
        }
    }

    override fun createContentView(
            inflater: LayoutInflater,
            container: ViewGroup
    ): View {
        return inflater.inflate(R.layout.main_live_play_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read arguments
        deviceCameras = arguments?.getParcelableArrayList<SimpleDeviceCameraPair>(ARG_CAMERAS)
        supportFavorite = arguments!!.getBoolean(ARG_SUPPORT_FAVORITE, true)
        recoveryRecentLive = arguments!!.getBoolean(ARG_RECOVERY_RECENT_LIVE, false)
        // A missing argument gives 0, and any value other than the five constants gives null,
        // which lets applyCameras choose the mode from the camera count.
        initialWindowMode = when (arguments?.getInt(ARG_WINDOW_MODE)) {
            WINDOW_MODE_ONE -> WindowMode.ONE
            WINDOW_MODE_FOUR -> WindowMode.FOUR
            WINDOW_MODE_NINE -> WindowMode.NINE
            WINDOW_MODE_TWELVE -> WindowMode.TWELVE
            WINDOW_MODE_SIXTEEN -> WindowMode.SIXTEEN
            else -> null
        }

        // Create manager
        componentManager = MainComponentManager(this)

        // Init layout
        initLayout(WindowModeLayoutManager(context!!), LivePlayAdapter(context!!))
        // Passing true applies the argument window mode, or else one sized to the cameras.
        applyCameras(deviceCameras, true)

        livePlayLayout.setPageChangeListener(PageChangeListener(this))
        livePlayLayout.setDragListener(DragListener(this))
        livePlayLayout.viewTreeObserver.addOnGlobalLayoutListener(LayoutChangeListener())

        // Sets up the bar for the starting orientation the same way as a later configuration
        // change does.
        applyOrientation(resources.configuration.orientation)

        // On phones, the sensor orientation is turned on 1 second after creation; the activity may
        // be gone by then, so it is looked up again when the runnable runs.
        if (!isPad && !isRecoveringRecentLive) {
            mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    getActivity()?.let { activity ->
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    }
                }
            }, 1000L)
        }
    }

    override fun setCameraPairs(pairs: List<SimpleDeviceCameraPair>?) {
        applyCameras(pairs, true)
    }

    /**
     * changeWindowMode is false when the camera list picks cameras, so the user keeps the current
     * grid.
     */
    fun applyCameras(pairs: List<SimpleDeviceCameraPair>?, changeWindowMode: Boolean) {
        super.setCameraPairs(pairs)
        if (changeWindowMode) {
            val windowMode = initialWindowMode ?: run {
                // The count comes from the argument cameras, not from pairs; for example, with no
                // argument mode, 10 cameras fail the test above 12 and pass the test above 9,
                // which gives TWELVE, and 0 or 1 camera gives ONE.
                val cameraCount = deviceCameras?.size ?: 0
                when {
                    cameraCount > 12 -> WindowMode.SIXTEEN
                    cameraCount > 9 -> WindowMode.TWELVE
                    cameraCount > 4 -> WindowMode.NINE
                    cameraCount > 1 -> WindowMode.FOUR
                    else -> WindowMode.ONE
                }
            }
            this.windowMode = windowMode
        }
    }

    override fun onResume() {
        super.onResume()

        // After 150 ms, players are resumed, and true is passed only when the adapter holds
        // exactly one item.
        mainHandler.postDelayed(object : Runnable {
            override fun run() {
                resumeVisiblePlayers(livePlayAdapter.itemCount == 1)
            }
        }, 150)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        applyOrientation(newConfig.orientation)
    }

    private fun applyOrientation(orientation: Int) {
        operationBar.orientation = orientation
        updateOperationBarVisibility()

        // Returning to portrait on a phone turns sensor orientation back on after 2 seconds,
        // unless a recent live view is being recovered.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !isPad && !isRecoveringRecentLive) {
            mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    getActivity()?.let { activity ->
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    }
                }
            }, 2000L)
        }
    }

    override fun notifyClickListeners() {
        super.notifyClickListeners()

        // In landscape, a tap toggles the bar: a visible bar is hidden, and otherwise the normal
        // show-and-auto-hide rules apply.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (view!!.findViewById<HorizontalScrollView>(R.id.operation_bar_layout).visibility == View.VISIBLE) {
                hideOperationBar()
            } else {
                updateOperationBarVisibility()
            }
        }
    }

    fun updateOperationBarVisibility() {
        handler.removeMessages(1)
        // Without a current page the bar stays hidden; in landscape a shown bar hides itself after
        // 3000 ms unless another call removes message 1 first.
        if (componentManager?.currentPage != null) {
            setOperationBarVisibility(View.VISIBLE)
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                handler.sendEmptyMessageDelayed(1, 3000)
            }
        } else {
            setOperationBarVisibility(View.GONE)
        }
    }

    fun hideOperationBar() {
        handler.removeMessages(1)
        setOperationBarVisibility(View.GONE)
    }

    fun setVisibleComponents(vararg array: KClass<out BaseComponent>) {
        // The scroll position is saved before any child is hidden, because hiding children can
        // change how far the bar can scroll.
        savedScrollX = view!!.findViewById<HorizontalScrollView>(R.id.operation_bar_layout).scrollX
        visibleComponents = array
        val barLayout = view!!.findViewById<HorizontalScrollView>(R.id.operation_bar_layout)
        val params = barLayout.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.TOP
        // Pins the bar just below the play area; for example, a 600 px play area with 132 px
        // padding gives a 732 px top margin.
        params.topMargin = livePlayLayout.actualRect.height() + playLayoutTopPadding

        for (i in 0 until operationBar.childCount) {
            val child = operationBar.getChildAt(i)
            // Each child's R.id.tag_key_flag tag is matched against the given classes; children
            // without a match are hidden, and the others keep their current visibility.
            if (!array.contains(child.getTag(R.id.tag_key_flag))) {
                child.visibility = View.GONE
            }
        }
    }

    fun resetOperationBar() {
        visibleComponents = null
        // Posted, so the saved scroll is applied later on the main thread, after the children
        // below have been made visible again and the bar can scroll that far.
        mainHandler.post(object : Runnable {
            override fun run() {
                view?.findViewById<HorizontalScrollView>(R.id.operation_bar_layout)
                        ?.apply {
                            scrollTo(savedScrollX, 0)
                        }
                savedScrollX = 0
            }
        })

        val barLayout = view!!.findViewById<HorizontalScrollView>(R.id.operation_bar_layout)
        val params = barLayout.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.BOTTOM
        params.topMargin = 0

        for (i in 0 until operationBar.childCount) {
            val child = operationBar.getChildAt(i)
            child.visibility = View.VISIBLE
        }
        (componentManager as MainComponentManager).restoreComponents()
    }

    protected fun setOperationBarVisibility(visibility: Int) {
        // The manager is notified only on an actual change, so repeated calls with the same
        // visibility never fire onBarShown or onBarHidden twice.
        if (view?.findViewById<HorizontalScrollView>(R.id.operation_bar_layout)?.visibility != visibility) {
            view?.findViewById<HorizontalScrollView>(R.id.operation_bar_layout)?.setVisibility(visibility)
            if (visibility == View.VISIBLE) {
                (componentManager as MainComponentManager?)?.onBarShown()
            } else {
                (componentManager as MainComponentManager?)?.onBarHidden()
            }
        }
    }

    /**
     * Reading this property has side effects: it may close an open camera list and return false,
     * and it replaces the MemoryChannelManager contents with the visible cameras.
     */
    override val isSwipeEnabled: Boolean get() {
        cameraListFragment?.let {
            // Close the camera list if it is shown
            if (view!!.findViewById<FrameLayout>(R.id.camera_list_layout).visibility == View.VISIBLE) {
                hideCameraList()
                return false
            }
        }
        val channels = ArrayList<MemoryChannel>()
        for (camera in visibleCameras) {
            val info = camera.channel
            // For local cameras, the thumbnailUrl field holds a number, which is parsed and passed
            // as the numeric thumbnail with an empty URL; remote cameras pass -1 and the URL.
            val memoryChannel = if (camera.isLocal) {
                val thumb = info.thumbnailUrl.toInt()
                MemoryChannel(info.videoQuality, thumb.toLong(), "", info.channelStatus, info.channelIndex)
            } else {
                MemoryChannel(info.videoQuality, -1, info.thumbnailUrl, info.channelStatus, info.channelIndex)
            }
            channels.add(memoryChannel)
        }
        MemoryChannelManager.getInstance().clear()
        MemoryChannelManager.getInstance().setChannels(channels)
        return super.isSwipeEnabled
    }

    fun showCameraList() {
        val pairs = ArrayList<SimpleDeviceCameraPair>()
        for (camera in allCameras) {
            pairs.add(camera.toSimpleDeviceCameraPair())
        }
        // The list container is sized to the content layout's current size, so the list covers the
        // whole content area.
        val layoutParams = view!!.findViewById<FrameLayout>(R.id.camera_list_layout).layoutParams as FrameLayout.LayoutParams
        val contentLayout = view!!.findViewById<ExtFrameLayout>(R.id.content_layout)
        layoutParams.width = contentLayout.width
        layoutParams.height = contentLayout.height

        cameraListFragment = ARouter.getInstance().navigation(CameraListService::class.java)
                .createCameraFragment(pairs, object : CameraListService.CameraListCallback {
                    override fun onCamerasChosen(list: List<SimpleDeviceCameraPair>) {
                        hideCameraList()
                        // Chosen cameras replace the shown ones but keep the current window mode.
                        applyCameras(list, false)
                    }
                }, object : CameraListService.CompletionCallback {
                    override fun onComplete() {
                        hideCameraList()
                    }
                })
        // Allowing state loss lets the list open even after the activity state has been saved.
        childFragmentManager.beginTransaction()
                .add(R.id.camera_list_layout, cameraListFragment!!)
                .commitAllowingStateLoss()
        view!!.findViewById<FrameLayout>(R.id.camera_list_layout).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Keeps the operation bar below the play layout while only some components are shown
    private inner class LayoutChangeListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            visibleComponents?.let {
                val topMargin = livePlayLayout.actualRect.height() + playLayoutTopPadding
                with(view!!.findViewById<HorizontalScrollView>(R.id.operation_bar_layout)) {
                    val params = layoutParams as FrameLayout.LayoutParams
                    // Layout is requested only when the margin differs, so each global layout pass
                    // does not trigger another one.
                    if (topMargin != params.topMargin) {
                        params.topMargin = topMargin
                        requestLayout()
                    }
                }
            }
        }
    }

    private class FragmentHandler(fragment: MainLivePlayFragment) : Handler(Looper.getMainLooper()) {
        /**
         * The weak reference lets a pending delayed message outlive the fragment; if the fragment
         * has been collected, the message does nothing.
         */
        private val fragmentRef: WeakReference<MainLivePlayFragment> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            when (msg.what) {
                1 -> {
                    fragment?.setOperationBarVisibility(View.GONE)
                }
            }
        }
    }

    companion object {
        /**
         * Each mode constant equals its window count and is read from the window mode argument.
         */
        const val WINDOW_MODE_ONE = 1
        const val WINDOW_MODE_FOUR = 4
        const val WINDOW_MODE_NINE = 9
        const val WINDOW_MODE_TWELVE = 12
        const val WINDOW_MODE_SIXTEEN = 16

        /**
         * Argument keys read in onViewCreated.
         */
        private const val ARG_CAMERAS = "deviceCameras"
        private const val ARG_WINDOW_MODE = "windowMode"
        private const val ARG_SUPPORT_FAVORITE = "supportFavorite"
        private const val ARG_RECOVERY_RECENT_LIVE = "recoveryRecentLive"
    }
}
