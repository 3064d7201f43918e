/*
 * Enforces a play time limit by arming a main-looper timer message when playback succeeds, and
 * shows the page's limit tip when the message fires. The listener installed in onStart arms the
 * timer from deviceInfo.playTimeLimit. If no play limit is set and playType is 0, it uses
 * previewTimeLimit instead. On stop it cancels the timer and hides the tip. copyFrom turns a
 * source component's start time into timeOffset, so that in fullscreen onStart re-arms the timer
 * for only the time left. release cancels any pending timeout.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import java.lang.ref.WeakReference

open class PlayTimeoutComponent(mediaPlayerController: MediaPlayerController) : ComponentBase(mediaPlayerController) {
    /**
     * SystemClock.elapsedRealtime at the moment the listener armed the timer, or 0 after a stop;
     * copyFrom reads it from another instance.
     */
    var lastStartTime: Long = 0L
    /**
     * Milliseconds already elapsed on the source component at copy time; it is subtracted only in
     * the fullscreen re-arm.
     */
    private var timeOffset: Long = 0L
    /**
     * Reaches this component only through a WeakReference, so a message that fires after
     * collection does nothing.
     */
    val timerHandler = TimeoutHandler(this)

    final override fun onStart() {
        super.onStart()
        setListener(object : PlayStateListener {
            override fun onPlaySuccess() {
                // Cancel any earlier timeout first, so a repeated success leaves a single message
                // queued.
                timerHandler.removeMessages(MSG_WHAT_PLAY_TIMEOUT)
                val playTimeLimit = getDisplayTarget()?.deviceInfo?.playTimeLimit ?: 0
                if (playTimeLimit <= 0) {
                    if (getDisplayTarget() != null && getPlayerManager() != null) {
                        if (getDisplayTarget()!!.deviceInfo.previewTimeLimit > 0) {
                            // The preview limit has no early margin: a previewTimeLimit of 30
                            // fires after 30000 ms.
                            if (getPlayerManager()!!.playType == 0) {
                                lastStartTime = SystemClock.elapsedRealtime()
                                timerHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_TIMEOUT,
                                        getDisplayTarget()!!.deviceInfo.previewTimeLimit * 1000L)
                                return
                            }
                        }
                    }
                    return
                }
                // The full limit fires 5 seconds early: a playTimeLimit of 60 schedules the
                // message after 55000 ms.
                lastStartTime = SystemClock.elapsedRealtime()
                timerHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_TIMEOUT,
                        (getDisplayTarget()!!.deviceInfo.playTimeLimit - 5) * 1000L)
            }

            override fun onPlayStopped() {
                lastStartTime = 0L
                timerHandler.removeMessages(MSG_WHAT_PLAY_TIMEOUT)
                page?.hideLimitTip(getDisplayTarget())
            }

            override fun onEncryptChanged(isEncrypted: Boolean, hasAdjustedEnc: Boolean) {
            }

            override fun onPlayError(errorCode: Int) {
            }

            override fun onProgress(progress: Int) {
            }

            override fun onPlayLoading() {
            }

            override fun onWindowChanged() {
            }
        })
        // Repeats the listener's choice without taking a new start time and shortens the delay by
        // timeOffset. With a playTimeLimit of 60 and 20000 ms already elapsed, the message is due
        // after 35000 ms.
        if (isHostFullscreen()) {
            timerHandler.removeMessages(MSG_WHAT_PLAY_TIMEOUT)
            val playTimeLimit = getDisplayTarget()?.deviceInfo?.playTimeLimit ?: 0
            if (playTimeLimit <= 0) {
                if (getDisplayTarget() != null && getPlayerManager() != null) {
                    if (getDisplayTarget()!!.deviceInfo.previewTimeLimit > 0) {
                        if (getPlayerManager()!!.playType == 0) {
                            timerHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_TIMEOUT,
                                    getDisplayTarget()!!.deviceInfo.previewTimeLimit * 1000L - timeOffset)
                            return
                        }
                    }
                }
                return
            }
            timerHandler.sendEmptyMessageDelayed(MSG_WHAT_PLAY_TIMEOUT,
                    (getDisplayTarget()!!.deviceInfo.playTimeLimit - 5) * 1000L - timeOffset)
        }
    }

    final override fun release() {
        super.release()
        timerHandler.removeMessages(MSG_WHAT_PLAY_TIMEOUT)
    }

    fun stopPlaying() {
        host.stopPlay()
    }

    /**
     * Runs from TimeoutHandler on the main looper; subclasses may override it to react differently
     * to the timeout.
     */
    protected open fun onPlayTimeout() {
        page?.showLimitTip(getDisplayTarget())
    }

    final override fun copyFrom(sourceComponent: ComponentBase) {
        super.copyFrom(sourceComponent)
        // The cast requires the source to be a PlayTimeoutComponent; any other type throws
        // ClassCastException.
        val playTimeoutComponent = sourceComponent as PlayTimeoutComponent
        // A zero start time means the source was stopped, so neither lastStartTime nor timeOffset
        // is changed.
        if (playTimeoutComponent.lastStartTime > 0L) {
            lastStartTime = playTimeoutComponent.lastStartTime
            timeOffset = SystemClock.elapsedRealtime() - playTimeoutComponent.lastStartTime
        }
    }

    /**
     * Declines every message routed through the base class; the timeout travels through
     * TimeoutHandler.
     */
    final override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }

    class TimeoutHandler(playTimeout: PlayTimeoutComponent) : Handler(Looper.getMainLooper()) {
        private val playerRef: WeakReference<PlayTimeoutComponent> = WeakReference(playTimeout)

        override fun handleMessage(msg: Message) {
            val playTimeoutComponent = playerRef.get()
            // The tip is shown only while the component is still reachable and the player reports
            // playType 0; otherwise the message is dropped.
            if (playTimeoutComponent != null && msg.what == MSG_WHAT_PLAY_TIMEOUT) {
                if (playTimeoutComponent.getPlayerManager() != null) {
                    if (playTimeoutComponent.getPlayerManager()!!.playType == 0) {
                        playTimeoutComponent.onPlayTimeout()
                        return
                    }
                }
                return
            }
        }
    }

    companion object {
        private const val MSG_WHAT_PLAY_TIMEOUT = 1
    }
}
