/*
 * Shared base for quality controllers. It turns host messages 115 and 116 into dismissing the
 * waiting dialog plus a window refresh or an error toast, and it passes quality and resolution
 * events on to each registered callback. Subclasses supply setVideoMode and setChannelCompress. A
 * successful mode change goes through applyWindowMode(true), which clears the saved level, stops
 * play and then notifies listeners.
 */
package unnamed

import android.os.Message
import com.mivarex.mira.R
import com.videogo.deviceability.ShowChannelCompress

abstract class BaseQualityController(host: PlayerComponentHost) : ComponentBase(host), QualityControllerCallback {

    /**
     * Returns true only for ids 115 and 116 and false for any other id.
     */
    final override fun handleMessage(msgId: Int, msg: Message): Boolean {
        when (msgId) {
            // video mode was set
            115 -> {
                getOwner().dismissWaitingDialog()
                applyWindowMode(true)
                return true
            }
            // setting the video mode failed, arg1 holds the error code
            116 -> {
                getOwner().dismissWaitingDialog()
                // Example: error code 12 gives the failure text followed by "(12)".
                val msgStr = "${context.getString(R.string.realplay_set_vediomode_fail)}(${msg.arg1})"
                getOwner().showToast(msgStr)
                onResolutionChanged()
                return true
            }
        }
        return false
    }

    abstract fun setChannelCompress(channelCompress: ShowChannelCompress?)

    abstract fun setVideoMode(qualityMode: Int, silentSetVideoMode: Boolean)

    protected fun applyWindowMode(setting: Boolean) {
        if (setting) {
            getDisplayTarget()?.cameraInfo?.setSavedVideoLevel(-2)
            host.stopPlay()
            // Playback is paused only when the page shows exactly one window. When there is no
            // page the count is taken as 0, so playback is not paused.
            host.setPaused((page?.windowMode?.windowCount ?: 0) == 1)
        }
        onQualityChanged()
    }

    final override fun onQualityChanged() {
        // Each entry is cast, so every registered callback must implement
        // QualityControllerCallback.
        for (cb in callbacks) {
            (cb as QualityControllerCallback).onQualityChanged()
        }
    }

    final override fun onResolutionChanged() {
        for (cb in callbacks) {
            (cb as QualityControllerCallback).onResolutionChanged()
        }
    }
}
