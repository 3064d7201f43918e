/*
 * Hosts a FloatingPlayFragment child. When the view is created, the parent copies
 * EXTRA_CAMERA_LIST into cameras and then commits the child, which sets up a four-window grid and
 * hands it that list. Outside callers reach the child's grid through getLivePlayLayout and check
 * membership through containsCamera.
 */
package com.mivarex.mira.liveplay.floating.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.LivePlayAdapter
import com.mivarex.mira.liveplay.base.page.LivePlayFragment
import com.mivarex.mira.liveplay.base.page.LivePlayLayout
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.base.page.WindowModeLayoutManager
import com.videogo.app.BaseFragment
import com.videogo.pre.model.camera.SimpleDeviceCameraPair

/**
 * A small live view window over another page (LivePlayService.createLiveFragment): it plays the
 * cameras given in EXTRA_CAMERA_LIST, which the page can add to and take from.
 */
class FloatingLivePlayFragment : BaseFragment() {
    /**
     * A main-looper handler exposed as a plain Java field; whatever is posted to it runs on the UI
     * thread.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** cameras the window shows */
    val cameras = ArrayList<SimpleDeviceCameraPair>()

    var livePlayFragment: LivePlayFragment? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.floating_live_play_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Filled before the child is committed, so the child finds the list ready when it reads
        // it.
        arguments?.getParcelableArrayList<SimpleDeviceCameraPair>("EXTRA_CAMERA_LIST")?.let { cameras.addAll(it) }
        val fragment = FloatingPlayFragment()
        livePlayFragment = fragment
        // commitNow adds the child at once rather than on a later frame, so livePlayFragment and
        // the child are in place when this returns.
        childFragmentManager.beginTransaction().replace(R.id.floating_live_play_layout, fragment).commitNow()
    }

    fun containsCamera(pair: SimpleDeviceCameraPair): Boolean = cameras.contains(pair)

    /**
     * Null until the child has a view, so callers need not check the child's lifecycle themselves.
     */
    fun getLivePlayLayout(): LivePlayLayout? = livePlayFragment?.takeIf { it.view != null }?.livePlayLayout

    /** The live view inside the floating window: four windows, the cameras of the window. */
    class FloatingPlayFragment : LivePlayFragment() {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Needs an attached context. The layout manager and adapter are installed before the
            // mode and the cameras are set.
            initLayout(WindowModeLayoutManager(context!!), LivePlayAdapter(context!!))
            windowMode = WindowMode.FOUR
            (parentFragment as? FloatingLivePlayFragment)?.let { setCameraPairs(it.cameras) }
        }
    }
}
