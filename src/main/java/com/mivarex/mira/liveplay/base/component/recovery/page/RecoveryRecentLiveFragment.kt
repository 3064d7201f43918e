/*
 * Waits for the remembered channels, hands them to a subclass hook, then hides the page. The
 * presenter is created with this page as its view and tried once straight away. It is tried again
 * whenever a CameraDoneEvent arrives on the main thread. When the view is destroyed, the bus
 * subscription ends and the presenter is marked exited, so later events do nothing.
 */
package com.mivarex.mira.liveplay.base.component.recovery.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivarex.mira.R
import com.videogo.eventbus.CameraDoneEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceChannelPair
import unnamed.RecoveryRecentLivePresenter
import unnamed.TitleFragment

/**
 * Page shown while the live view recovers the recent live (RecoveryComponent): it waits with
 * RecoveryRecentLivePresenter until the remembered channels' devices are ready (the cloud camera
 * list is done, CameraDoneEvent; local devices logged in), then hands the channels to
 * onChannelsRecovered and closes.
 */
open class RecoveryRecentLiveFragment : TitleFragment(), RecoveryRecentLiveContract.View {
    /**
     * Readable from outside but set only here; null before the view is created.
     */
    var presenter: RecoveryRecentLivePresenter? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.recovery_recent_live_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with the unregister in onDestroyView; EventBus throws when an object registers
        // twice, so a recreated view needs the earlier registration undone.
        EventBus.getDefault().register(this)
        presenter = RecoveryRecentLivePresenter(this)
        // nothing to wait for (no cloud and no local channel remembered): done at once
        presenter!!.addExitMemoryChannels()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // The event handler checks this flag, so an event already on its way after destruction is
        // ignored.
        presenter?.exited = true
        super.onDestroyView()
    }

    /** The cloud camera list was loaded: the remembered cloud channels can be found now. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CameraDoneEvent) {
        val presenter = presenter ?: return
        if (!presenter.exited) {
            presenter.markCloudDeviceFinished()
            presenter.addExitMemoryChannels()
        }
    }

    override fun onMemoryChannelsLoaded() {
        // A missing presenter yields an empty list; the hook runs before the page is hidden.
        onChannelsRecovered(presenter?.exitMemoryChannels ?: emptyList())
        controller?.let { unnamed.ComponentPage.hideDefault(it) }
    }

    /** The remembered channels that could be found again, in their order. */
    protected open fun onChannelsRecovered(channels: List<DeviceChannelPair>) {}
}
