/*
 * Keeps all PTZ page behaviour and only swaps the inflated layout through the layoutId override.
 */
package com.mivarex.mira.liveplay.base.component.ptz.page

import com.mivarex.mira.R

/**
 * The PTZ page over the video in landscape (full screen): the pad at the side of the screen.
 */
open class PtzLandscapeFragment : PtzFragment() {
    override val layoutId: Int
        get() = R.layout.ptz_landscape_fragment
}
