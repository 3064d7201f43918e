/*
 * Declares the one callback the presenter uses to tell the recovery page that waiting has ended.
 */
package com.mivarex.mira.liveplay.base.component.recovery.page

/**
 * Recovering the recent live view (the cameras shown last time, kept by MemoryChannelManager).
 */
interface RecoveryRecentLiveContract {
    interface View {
        /** the remembered channels' devices are ready (or waiting timed out): show them */
        fun onMemoryChannelsLoaded()
    }
}
