/*
 * Keeps all of the portrait title's behaviour, the back button and the camera name, and only swaps
 * in the landscape layout through layoutId.
 */
package com.mivarex.mira.liveplay.main.component.title.page

import com.mivarex.mira.R

/**
 * The title of the main live view in landscape, over the top of the video (TitlePage hides it
 * again after a few seconds).
 */
open class TitleLandscapeFragment : TitlePortraitFragment() {
    override val layoutId: Int
        get() = R.layout.title_landscape_fragment
}
