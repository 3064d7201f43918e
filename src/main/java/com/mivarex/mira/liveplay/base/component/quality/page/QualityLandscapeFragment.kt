/*
 * Same quality page behaviour; only the layout returned by getLayoutId differs.
 */
package com.mivarex.mira.liveplay.base.component.quality.page

import com.mivarex.mira.R

/**
 * The quality page in landscape: the level list at the side of the full-screen play window.
 */
class QualityLandscapeFragment : QualityFragment() {
    override fun getLayoutId(): Int = R.layout.quality_landscape_fragment
}
