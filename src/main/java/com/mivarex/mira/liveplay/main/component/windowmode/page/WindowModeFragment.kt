/*
 * Keeps one button for each fixed mode in buttons, and each tap writes its mode to the live play
 * fragment. refreshWindowMode marks the button that matches the controller's mode, once on view
 * creation and again whenever it is called.
 */
package com.mivarex.mira.liveplay.main.component.windowmode.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode
import unnamed.TitleFragment

/**
 * Window-mode page of the main live view (WindowModeComponent): one, four or nine windows a page.
 * The button of the live view's present mode is selected; a tap sets that mode on the live view.
 * WindowModeComponent calls refreshWindowMode when the mode changed.
 */
abstract class WindowModeFragment : TitleFragment() {
    /**
     * The linked map keeps the order ONE, FOUR, NINE for both wiring and refresh.
     */
    private val buttons = LinkedHashMap<WindowMode, View>()

    protected abstract val layoutId: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buttons[WindowMode.ONE] = view.findViewById(R.id.window_mode_one_button)
        buttons[WindowMode.FOUR] = view.findViewById(R.id.window_mode_four_button)
        buttons[WindowMode.NINE] = view.findViewById(R.id.window_mode_nine_button)
        for ((mode, button) in buttons) {
            // The tap does not change the selection itself; that follows when refreshWindowMode
            // runs.
            button.setOnClickListener { getLivePlayFragment()?.windowMode = mode }
        }
        refreshWindowMode()
    }

    fun refreshWindowMode() {
        // Without a controller the buttons keep their state; a mode with no button, such as
        // DYNAMIC, leaves all of them unselected.
        val current = controller?.windowMode ?: return
        for ((mode, button) in buttons) {
            button.isSelected = mode == current
        }
    }
}
