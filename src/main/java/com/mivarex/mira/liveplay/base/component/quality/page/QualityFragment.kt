/*
 * Maps three buttons, by their index in LEVEL_BUTTONS, to the video levels 0 to 2 and marks the
 * one equal to the data source camera's current level. The controller callbacks carry no level, so
 * each one re-reads it from the data source. Picking a level sends it to the controller behind
 * pageView and then closes the page, whether or not a controller was there.
 */
package com.mivarex.mira.liveplay.base.component.quality.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment
import unnamed.BaseQualityController
import unnamed.QualityControllerCallback

/**
 * The live view's quality page: the video levels of the selected camera (0 basic, 1 SD, 2 HD, as
 * CameraInfoEx's video level and the quality button's icons). Picking a level asks the camera's
 * quality controller to switch to it and closes the page; the current level is shown selected and
 * follows the controller's changes. dismiss() closes the page (the custom quality page calls it on
 * its parent).
 */
open class QualityFragment : ComponentFragment(), QualityControllerCallback {

    protected open fun getLayoutId(): Int = R.layout.quality_fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addItem(this)
        super.onViewCreated(view, savedInstanceState)
        LEVEL_BUTTONS.forEachIndexed { level, id ->
            view.findViewById<View>(id).setOnClickListener { selectLevel(level) }
        }
        view.findViewById<View>(R.id.quality_close_button).setOnClickListener { dismiss() }
        refreshLevels()
    }

    /**
     * The button's index is the level sent; this page always passes false as the second argument.
     */
    private fun selectLevel(level: Int) {
        (pageView as BaseQualityController?)?.setVideoMode(level, false)
        dismiss()
    }

    /** Closes the quality page. */
    fun dismiss() {
        // Without a controller the page is not hidden, so a pick or a close leaves it showing.
        if (controller != null) {
            hide()
        }
    }

    /**
     * Returns when the fragment has no view. With no data source or camera info the level is null
     * and no button is selected; a level outside 0 to 2 selects none either.
     */
    private fun refreshLevels() {
        val root = view ?: return
        val level = getDataSource()?.cameraInfo?.videoLevel
        LEVEL_BUTTONS.forEachIndexed { index, id -> root.findViewById<View>(id).isSelected = index == level }
    }

    override fun onQualityChanged() {
        refreshLevels()
    }

    override fun onResolutionChanged() {
        refreshLevels()
    }

    companion object {
        /** the level buttons, by video level */
        private val LEVEL_BUTTONS = intArrayOf(R.id.quality_basic_button, R.id.quality_sd_button, R.id.quality_hd_button)
    }
}
