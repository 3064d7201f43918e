/*
 * Controls live-view stream quality for a local channel by mapping quality levels to channel
 * streams through ChannelManagerImpl. On each loading event, if the page shows more windows than
 * QualityComponent.maxMainStreamWindowCount, it stores the current level in cameraInfo and forces
 * level 1. Once the count is back within the limit, it restores the stored level and clears the
 * marker. setVideoMode switches the stream for a requested level, and setChannelCompress writes
 * and applies resolution, frame rate and bitrate for one stream. Both record the new level and
 * reapply the window mode on success; on failure they show a toast and call onResolutionChanged.
 */
package unnamed

import com.elvoro.iVMS.entity.channel.BaseChannel
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.mivarex.mira.R
import com.videogo.deviceability.ShowChannelCompress

open class LiveQualityController(host: PlayerComponentHost) : BaseQualityController(host) {

    override fun initCallbacks() {
        super.initCallbacks()
        setListener(object : PlayStateListener {
            override fun onProgress(percent: Int) {}
            override fun onPlaySuccess() {}

            override fun onPlayLoading() {
                // The window count comes from the page, so loading events that arrive before a
                // page exists are ignored.
                if (page == null) {
                    return
                }
                val state = getDisplayTarget()
                val cameraInfo = state!!.cameraInfo
                // Above the window-count limit, playback is held at level 1; -2 in cameraInfo.getSavedVideoLevel()
                // marks that no level is being held for restore.
                if (page!!.windowMode.windowCount > QualityComponent.maxMainStreamWindowCount) {
                    // Remember the level to restore later, then fall back to level 1
                    if (cameraInfo.getSavedVideoLevel() == -2) {
                        // The level is stored only when none is held, so later loading events at
                        // the same window count keep the first value. For example, level 2 is held
                        // while forced level 1 runs, rather than being overwritten with 1.
                        cameraInfo.setSavedVideoLevel(cameraInfo.getVideoLevel())
                    }
                    setVideoMode(1, true)
                } else {
                    // The marker is read and then cleared, so the restore happens only once. For
                    // example, a stored 2 becomes -2 and setVideoMode(2, true) runs; a stored -2
                    // does nothing.
                    val streamType = cameraInfo.getSavedVideoLevel()
                    cameraInfo.setSavedVideoLevel(-2)
                    if (streamType != -2) {
                        setVideoMode(streamType, true)
                    }
                }
            }

            override fun onPlayError(ec: Int) {

            }

            override fun onPlayStopped() {

            }

            override fun onEncryptChanged(oldStatus: Boolean, newStatus: Boolean) {

            }

            override fun onWindowChanged() {
            }
        })
    }

    final override fun setVideoMode(which: Int, force: Boolean) {
        val state = getDisplayTarget() ?: return
        val cameraInfo = state.cameraInfo
        // Asking for the current level is a no-op, so forced calls from loading events cost
        // nothing once the level matches.
        if (cameraInfo.getVideoLevel() == which) {
            return
        }
        val channel = state.channel as LocalChannel
        val currentVideoIndex = channel.streamType
        var changed = false
        // Level 2 switches the channel to stream 0, any other level to stream 1
        if (which == 2) {
            // changed stays false when the channel already uses the target stream, so that case
            // takes the failure branch below.
            if (currentVideoIndex == 1) {
                changed = ChannelManagerImpl.getInstance().setChannelStream(channel as BaseChannel, 0)
            }
        } else {
            if (currentVideoIndex == 0) {
                changed = ChannelManagerImpl.getInstance().setChannelStream(channel as BaseChannel, 1)
            }

        }
        if (changed) {
            cameraInfo.setVideoLevel(which)
            // Forced calls, such as those from onPlayLoading, pass false to applyWindowMode;
            // user-driven calls pass true.
            applyWindowMode(!force)
        } else {
            getOwner().showToast(state.displayName + context.getString(R.string.kModifyQualityFail))
            onResolutionChanged()
        }
    }

    final override fun setChannelCompress(compress: ShowChannelCompress?) {
        // A null compress is ignored without a toast or a refresh.
        compress ?: return
        val state = getDisplayTarget() ?: return
        val channel = state.channel as LocalChannel
        val oldVideoIndex = channel.streamType
        // The copy is taken before any edit so the failure branch can read back the previous
        // indices for this stream.
        val oldCompress = channel!!.channelCompress!!.clone()
        // Only the stream named by compress.streamType is edited; the other stream's settings stay
        // as they were.
        channel.channelCompress!!.setResolutionIndex(compress.streamType, compress.resolutionIndex)
        channel.channelCompress!!.setFrameRateIndex(compress.streamType, compress.frameRateIndex)
        channel.channelCompress!!.setBitrateIndex(compress.streamType, compress.bitrateIndex)

        val manager = ChannelManagerImpl.getInstance()
        val applyOk = manager.applyStreamParameter(channel)
        if (applyOk) {
            if (oldVideoIndex != compress.streamType) {
                // The stream switch is made only after the parameters apply, and its result is not
                // checked.
                ChannelManagerImpl.getInstance().setChannelStream(channel as BaseChannel, compress.streamType)
            }
            val cameraInfo = state.cameraInfo
            // Stream 1 maps to level 1 and any other stream maps to level 2, mirroring the mapping
            // in setVideoMode.
            if (compress.streamType == 1) {
                cameraInfo.setVideoLevel(1)
            } else {
                cameraInfo.setVideoLevel(2)
            }
            applyWindowMode(true)
        } else {
            // Roll back to the previous stream settings
            channel.streamType = oldVideoIndex
            channel.channelCompress!!.setResolutionIndex(compress.streamType, oldCompress.getResolution(compress.streamType).index)
            channel.channelCompress!!.setBitrateIndex(compress.streamType, oldCompress.getBitrate(compress.streamType).index)
            channel.channelCompress!!.setFrameRateIndex(compress.streamType, oldCompress.getFrameRate(compress.streamType).index)
            // The toast appends the text for AppErrorManager's lastError in square brackets after
            // the channel's display name.
            getOwner().showToast(state.displayName + " [" + AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().lastError) + ']'.toString())
            onResolutionChanged()
        }

    }
}
