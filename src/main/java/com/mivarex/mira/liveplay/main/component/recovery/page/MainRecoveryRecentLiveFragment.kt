/*
 * Hands the recovered channels, each turned into a SimpleDeviceCameraPair, to the main live view's
 * applyCameras with true.
 */
package com.mivarex.mira.liveplay.main.component.recovery.page

import com.mivarex.mira.liveplay.base.component.recovery.page.RecoveryRecentLiveFragment
import com.mivarex.mira.liveplay.main.page.MainLivePlayFragment
import unnamed.DeviceChannelPair

/**
 * The recent-live recovery page of the main live view: the recovered channels become the live
 * view's cameras.
 */
class MainRecoveryRecentLiveFragment : RecoveryRecentLiveFragment() {
    override fun onChannelsRecovered(channels: List<DeviceChannelPair>) {
        // An empty result leaves the live view alone, as does a host live view that is not a
        // MainLivePlayFragment.
        if (channels.isEmpty()) return
        (getLivePlayFragment() as? MainLivePlayFragment)
                ?.applyCameras(channels.map { it.toSimpleDeviceCameraPair() }, true)
    }
}
