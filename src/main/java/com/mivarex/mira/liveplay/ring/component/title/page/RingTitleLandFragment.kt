/*
 * Reuses all of the portrait title's behavior and swaps only the inflated layout for the landscape
 * one.
 */
package com.mivarex.mira.liveplay.ring.component.title.page

import com.mivarex.mira.R

/**
 * The ring page's title in landscape: the calling camera's name over the full-screen picture.
 */
class RingTitleLandFragment : RingTitlePortraitFragment() {
    override val layoutId: Int
        get() = R.layout.title_landscape_fragment
}
