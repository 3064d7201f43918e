package com.mivarex.mira.liveplay.ring.component.fullscreen.view

import com.mivarex.mira.liveplay.base.component.fullscreen.view.FullscreenPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView

/**
 * The ring page's full-screen overlay of its one play window (FullscreenComponent).
 */
class RingFullscreenPlayView(livePlayView: LivePlayView) : FullscreenPlayView(livePlayView)
