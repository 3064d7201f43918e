/*
 * Gives WindowModeFragment the portrait layout, which holds the same three buttons.
 */
package com.mivarex.mira.liveplay.main.component.windowmode.page

import com.mivarex.mira.R

/** The window-mode page in portrait. */
class WindowModePortraitFragment : WindowModeFragment() {
    override val layoutId: Int = R.layout.window_mode_portrait_fragment
}
