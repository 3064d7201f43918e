/*
 * Gives WindowModeFragment the landscape layout to inflate, which must hold the one, four and nine
 * buttons.
 */
package com.mivarex.mira.liveplay.main.component.windowmode.page

import com.mivarex.mira.R

/** The window-mode page in landscape (a column at the side of the picture). */
class WindowModeLandscapeFragment : WindowModeFragment() {
    override val layoutId: Int = R.layout.window_mode_landscape_fragment
}
