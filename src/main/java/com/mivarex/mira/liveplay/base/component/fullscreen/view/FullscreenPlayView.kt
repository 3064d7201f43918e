package com.mivarex.mira.liveplay.base.component.fullscreen.view

import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView

/**
 * The full-screen overlay of one play window (FullscreenPlayComponent): a plain layer over the
 * picture, shown while the window fills the screen.
 */
open class FullscreenPlayView(livePlayView: LivePlayView) : ComponentPlayView(livePlayView)
