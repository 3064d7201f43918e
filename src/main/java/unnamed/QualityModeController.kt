/*
 * Controls stream quality for the non-live controller. On each play-loading event it saves the
 * current level and drops layouts with many windows to level 0, then restores the saved level once
 * the window count fits again. setVideoMode works in one of two ways: it hands the change to the
 * player helper behind a waiting dialog, or it silently updates the level both locally and on the
 * server. setChannelCompress does nothing.
 */
package unnamed

import com.mivarex.mira.R
import com.videogo.deviceability.ShowChannelCompress
import com.videogo.restful.exception.VideoGoNetSDKException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class QualityModeController(host: PlayerComponentHost) : BaseQualityController(host) {

    final override fun setChannelCompress(channelCompress: ShowChannelCompress?) {
    }

    override fun initCallbacks() {
        super.initCallbacks()
        setListener(object : PlayStateListener {
            override fun onPlayLoading() {
                // With no page, nothing happens. Once a page exists, a display target is required,
                // or the !! on the next line throws.
                val currentPage = page ?: return
                val holder = getDisplayTarget()!!
                val cameraInfo = holder.cameraInfo
                val windowCount = currentPage.windowMode.windowCount
                if (windowCount > QualityComponent.maxMainStreamWindowCount) {
                    // Too many windows: remember the current level once and drop to level 0
                    if (cameraInfo.getSavedVideoLevel() == -2) {
                        cameraInfo.setSavedVideoLevel(cameraInfo.getVideoLevel())
                    }
                    // The change is silent, so no dialog appears during loading. Example: with a
                    // limit of 1 and 4 windows, a current level of 2 is saved and level 0 is
                    // applied.
                    setVideoMode(0, true)
                    return
                }
                // -2 means no level is saved; otherwise restore the saved one
                val savedVideoMode = cameraInfo.getSavedVideoLevel()
                // The saved slot is cleared before the restore, so a later loading event does not
                // apply the same level again.
                cameraInfo.setSavedVideoLevel(-2)
                if (savedVideoMode != -2) {
                    setVideoMode(savedVideoMode, true)
                }
            }

            override fun onPlaySuccess() {
            }

            override fun onEncryptChanged(tempChange: Boolean, defaultChange: Boolean) {
            }

            override fun onPlayStopped() {
            }

            override fun onPlayError(errCode: Int) {
            }

            override fun onWindowChanged() {
            }

            override fun onProgress(mPersent: Int) {
            }
        })
    }

    final override fun setVideoMode(qualityMode: Int, silentSetVideoMode: Boolean) {
        // Returns with no effect when the target is not shown or is already at qualityMode.
        if (!isTargetDisplayed()) {
            return
        }
        val holder = getDisplayTarget()!!
        val cameraInfo = holder.cameraInfo
        if (cameraInfo.getVideoLevel() == qualityMode) {
            return
        }
        if (!silentSetVideoMode) {
            getOwner().showWaitingDialog(context.getString(R.string.setting_video_level))
            // On the non-silent path, host.handler is passed to the helper task and the method
            // returns without changing the local level.
            getPlayerHelper().setVideoModeTask(getDisplayTarget()?.cameraInfo, host.handler, qualityMode)
            return
        }
        val holder2 = getDisplayTarget()!!
        val cameraInfo2 = holder2.cameraInfo
        if (cameraInfo2.getVideoLevel() == qualityMode) {
            return
        }
        // The video level list (stream type of each level) is split on "-". For example, "1-0-1"
        // means level 1 is rejected and levels 0 and 2 are accepted. Modes past the end of the list are ignored.
        val videoLevel = cameraInfo2.getVideoLevelList()
        val splitData = videoLevel.split("-".toRegex())
        if (splitData.size != 0 && qualityMode < splitData.size) {
            if (splitData[qualityMode] == "0") {
                return
            }
            // The local level changes before the server request, which runs on the IO dispatcher
            // in GlobalScope. A VideoGoNetSDKException is only logged, so the local level stays
            // changed when the request fails.
            cameraInfo2.setVideoLevel(qualityMode)
            GlobalScope.launch(Dispatchers.IO) {
                Logger2.logLazy(tag) { "setQualityMode silent ${cameraInfo2.getDeviceSerial()}-${cameraInfo2.getChannelNo()}" }
                try {
                    ApiRequestSender.getInstance().setVideoLevel(cameraInfo2.getCameraId(), cameraInfo2.getDeviceSerial(), cameraInfo2.getChannelNo(), qualityMode)
                } catch (e: VideoGoNetSDKException) {
                    Logger2.logLazy(tag) { "setQualityMode silent ${cameraInfo2.getDeviceSerial()}-${cameraInfo2.getChannelNo()} err:${e.errorCode}" }
                }
            }
            // With false, applyWindowMode skips the stop and pause steps and only notifies
            // onQualityChanged listeners. It runs without waiting for the server call.
            applyWindowMode(false)
        }
    }

    companion object {
        private val tag = QualityModeController::class.simpleName
    }
}
