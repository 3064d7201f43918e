/*
 * Offers three fisheye modes as buttons and keeps the one that matches the controller's state
 * selected. A tap goes to the controller reached through pageView. The selection changes only when
 * that controller reports back through onStateChanged, so it follows the controller rather than
 * the tap. The close button works in two steps: while a correction is on it only turns it off, and
 * once it is off, or no controller exists, it hides the page.
 */
package com.mivarex.mira.liveplay.base.component.fisheye.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.component.base.page.ComponentFragment
import unnamed.FisheyeControllerCallback
import unnamed.LivePlayFisheyeController

/**
 * The fisheye page of the live view (FisheyePage, portrait only): the correction of the selected
 * camera's picture, as the fisheye player takes it: the plain fisheye picture (-1: correction
 * off), four views (0) or a panorama (1). The present one is selected; a tap has the window's
 * LivePlayFisheyeController switch to it. The close button turns the correction off and closes
 * the page.
 */
class FisheyePortraitFragment : ComponentFragment(), FisheyeControllerCallback {
    /**
     * Keyed by the state each button sets; the map keeps the insertion order -1, 0, 1 for the
     * loops below.
     */
    private val buttons = LinkedHashMap<Int, View>()

    private val fisheye: LivePlayFisheyeController?
        get() = pageView as LivePlayFisheyeController?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fisheye_portrait_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addItem(this)
        super.onViewCreated(view, savedInstanceState)
        buttons[-1] = view.findViewById(R.id.fisheye_original_button)
        buttons[0] = view.findViewById(R.id.fisheye_four_views_button)
        buttons[1] = view.findViewById(R.id.fisheye_panorama_button)
        for ((state, button) in buttons) {
            button.setOnClickListener { fisheye?.setState(state) }
        }
        view.findViewById<View>(R.id.fisheye_close_button).setOnClickListener {
            val controller = fisheye
            if (controller != null && controller.state != -1) controller.setState(-1) else hide()
        }
        // Sets the first selection before any callback arrives; with no controller the
        // plain-picture button is the one selected.
        onStateChanged(fisheye?.state ?: -1)
    }

    override fun onStateChanged(status: Int) {
        for ((state, button) in buttons) {
            // A status outside -1, 0 and 1 leaves every button unselected.
            button.isSelected = state == status
        }
    }

    override fun onPlayResumed() {}

    override fun onPlayPaused() {}
}
