package com.mivarex.mira.liveplay.main.page

import com.mivarex.mira.liveplay.base.page.ComponentManager
import unnamed.SoundComponentCreator

/**
 * Components of the main live view: they are told when the operation bar is shown or hidden, and
 * brought back to their default pages when the bar is reset.
 */
class MainComponentManager(val mainFragment: MainLivePlayFragment) : ComponentManager(mainFragment) {
    var barShown = false
        private set

    init {
        // components of the main live view that are in the build
        addComponent(SoundComponentCreator(mainFragment))
    }

    fun onBarShown() {
        barShown = true
    }

    fun onBarHidden() {
        barShown = false
    }

    /** Every component shows again what it shows for the selected camera. */
    fun restoreComponents() {
        components.forEach { it.onCameraSelected(currentPage) }
    }
}
