/*
 * LivePlayer drives one live camera stream onto a TextureView through a RealPlayerManager and
 * reports each stage to registered PlayStateListeners. setPaused builds a fresh manager, hands it
 * the PlayHandler and current surface, then starts a task through RealPlayerHelper; the manager
 * posts numbered messages to PlayHandler on the main looper, which updates playStatus and video
 * size and notifies listeners, passing unknown codes to components. The surfaceTexture setter
 * keeps the manager's render target in step with the view's texture. A counter shared by all
 * instances keeps the screen on while any started task is running.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.TextureView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.core.PlayStatus
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.app.BaseContract
import com.videogo.piccache.EzvizImageCache
import com.videogo.piccache.base.Strategy
import com.videogo.util.ThreadManager
import com.ys.ysplayer.realplay.RealPlayerHelper
import com.ys.ysplayer.realplay.RealPlayerManager
import java.io.File
import java.lang.ref.WeakReference

class LivePlayer(private var livePlayView: LivePlayView) : PlayerComponentHost, TextureView.SurfaceTextureListener {
    private val appContext = LocalInfo.getInstance().context
    /**
     * Kept in insertion order; every lookup scans from the newest end, so a later component with
     * the same componentKey shadows earlier ones.
     */
    private val playbackComponents = ArrayList<ComponentBase>()
    private val stateListeners = ArrayList<PlayStateListener>()
    private val surfaceListeners = ArrayList<PlayerComponentHost.SurfaceChangeListener>()
    /**
     * Created on first use; it holds this player only weakly.
     */
    override val handler: Handler by lazy { PlayHandler(this) }
    private val realPlayerHelper by lazy { RealPlayerHelper.getInstance() }
    private var realPlayerManager: RealPlayerManager? = null
    private var cameraKey: String? = null
    /**
     * Starts at STOP, so setFullScreen does nothing until a play has been requested.
     */
    private var playStatus = PlayStatus.STOP
    /**
     * Copied from the setPaused argument and passed unchanged to every onEncryptChanged call.
     */
    private var silentFlag = false
    /**
     * True between startRealPlayTask and stopRealPlayTask; it pairs each keepScreenCount increment
     * with exactly one decrement.
     */
    private var taskStarted = false

    override var videoWidth = 0
    override var videoHeight = 0
    override var surfaceTexture: SurfaceTexture? = null
        /**
         * Acts only on a real change: the old surface is detached from the manager before the new
         * one is attached, then listeners get (old, new); a destroyed texture yields (old, null).
         */
        private set(value) {
            if (field != value) {
                if (field != null) realPlayerManager?.setPlaySurface(null)
                if (value != null) realPlayerManager?.setPlaySurface(value)
                val old = field
                field = value
                for (listener in surfaceListeners) listener.onSurfaceChanged(old, value)
            }
        }
    override val deviceInfo: BaseContract.Host
        get() = livePlayView as BaseContract.Host
    override val playerInfo: DeviceChannelPair?
        get() = livePlayView.getDeviceCameraInfo()
    override val isRecording: Boolean
        get() = LocalInfo.getInstance().soundOpen
    override val textureView: TextureView?
        get() = livePlayView.getPlayView()
    override val playerManager: RealPlayerManager?
        get() = realPlayerManager
    override val streamId: String
        get() = ""
    override val isReady: Boolean
        get() = PlayerComponentHost.PlayingChecker.isPlaying(this)
    override val playStatusValue: PlayStatus
        get() = playStatus
    override val isFullScreen: Boolean
        get() = playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.LOADING

    /**
     * Stored globally so a later startPlay reads it through isRecording; applied at once only if a
     * manager exists.
     */
    override fun setAudioEnabled(b: Boolean) {
        LocalInfo.getInstance().soundOpen = b
        if (realPlayerManager != null) {
            realPlayerManager!!.setSoundOpen(b)
            if (b) realPlayerManager!!.openSound() else realPlayerManager!!.closeSound()
        }
    }

    override val isSoundEnabled: Boolean
        get() = realPlayerManager != null && realPlayerManager!!.isHard()

    /**
     * Picks up a texture that already exists; otherwise onSurfaceTextureAvailable supplies it
     * later.
     */
    init {
        surfaceTexture = livePlayView.getPlayView()?.surfaceTexture
        livePlayView.getPlayView()?.surfaceTextureListener = this
    }

    /**
     * The stored key is only used by the next setPaused when it starts the task.
     */
    override fun setPlayUrl(url: String?) {
        cameraKey = url
    }

    /**
     * The listener is removed from the old view first so its texture callbacks cannot overwrite
     * surfaceTexture after the switch.
     */
    override fun attachPlayView(newPlayView: LivePlayView) {
        if (livePlayView != newPlayView) {
            livePlayView.getPlayView()?.surfaceTextureListener = null
            livePlayView = newPlayView
            surfaceTexture = livePlayView.getPlayView()?.surfaceTexture
            livePlayView.getPlayView()?.surfaceTextureListener = this
            captureBitmap { bitmap -> newPlayView.setPlayCover(bitmap) }
        }
    }

    override fun setPaused(pausedForEncrypt: Boolean) {
        // Runs only when not LOADING or PLAYING; an ENCRYPT state is left only when
        // pausedForEncrypt is true, e.g. ENCRYPT with false does nothing.
        if (playStatus != PlayStatus.LOADING && playStatus != PlayStatus.PLAYING && (pausedForEncrypt || playStatus != PlayStatus.ENCRYPT)) {
            val deviceCameraInfo = livePlayView.getDeviceCameraInfo()
            if (deviceCameraInfo == null || !deviceCameraInfo.hasExtendedMode()) {
                // Posted rather than handled inline, so listeners get onPlayError(102003) later on
                // the main looper, since 102003 is not one of the encrypt codes.
                handler.obtainMessage(105, 102003, 0).sendToTarget()
            } else {
                playStatus = PlayStatus.LOADING
                silentFlag = pausedForEncrypt
                for (listener in stateListeners) listener.onPlayLoading()
                // The old task is stopped before its manager is replaced; message 121 compares
                // msg.obj with the current manager, so late messages from the old one are ignored.
                if (taskStarted) realPlayerHelper.stopRealPlayTask(realPlayerManager, 1)
                realPlayerManager = RealPlayerManager(appContext, deviceCameraInfo.supportsFisheye())
                with(realPlayerManager!!) {
                    setHandler(this@LivePlayer.handler)
                    setHcNetLogInfo(livePlayView.getWindowCount())
                    setDeviceCamera(deviceCameraInfo.deviceInfo, deviceCameraInfo.cameraInfo)
                    // The surface may still be null here; the surfaceTexture setter attaches it
                    // once the view provides one.
                    setPlaySurface(surfaceTexture)
                    this@LivePlayer.startPlay()
                }
                // Skipped when a task was already running, because that task's increment is
                // carried over, keeping one count per running player.
                if (!FeatureToggle.enabled && !taskStarted) {
                    if (keepScreenCount == 0) {
                        livePlayView.setKeepScreenOn(true)
                        Logger2.debug(TAG, "keepScreenOn")
                    }
                    ++keepScreenCount
                }
                realPlayerHelper.startRealPlayTask(realPlayerManager, cameraKey)
                taskStarted = true
            }
        }
    }

    override fun startPlay() {
        if (realPlayerManager == null) return
        // Sound goes on only when the view is active, not in float mode, and the stored preference
        // is on.
        val flag = !livePlayView.getFloatMode() && livePlayView.getActive() && isRecording
        realPlayerManager!!.setSoundOpen(flag)
        if (flag) {
            // Closing before opening restarts audio output even if it was already open.
            realPlayerManager!!.closeSound()
            realPlayerManager!!.openSound()
        }
    }

    override fun stopPlay() {
        setFullScreen(false)
    }

    /**
     * Ends playback; ENCRYPT is kept unless vertical is true, and stopPlay passes false, so an
     * encrypted state survives a plain stop.
     */
    override fun setFullScreen(vertical: Boolean) {
        if (playStatus == PlayStatus.STOP) return
        // Runs while playStatus still reflects the live state, so captureBitmap can grab a frame
        // before the status becomes STOP.
        captureBitmap { bitmap -> livePlayView.setPlayCover(bitmap) }
        if (vertical || playStatus != PlayStatus.ENCRYPT) playStatus = PlayStatus.STOP
        for (listener in stateListeners) listener.onPlayStopped()
        if (realPlayerManager != null && taskStarted) {
            taskStarted = false
            realPlayerHelper.stopRealPlayTask(realPlayerManager, 1)
            // Mirrors the increment in setPaused; the last running player to stop turns
            // keep-screen-on off.
            if (!FeatureToggle.enabled) {
                --keepScreenCount
                if (keepScreenCount == 0) {
                    livePlayView.setKeepScreenOn(false)
                    Logger2.debug(TAG, "keepScreenOff")
                }
            }
        }
    }

    /**
     * Playing: captures a frame to the cache file on a pool thread, deleting the file on failure
     * and reading from memory instead. Not playing and not ENCRYPT: loads the cached image in the
     * background. Otherwise the callback runs synchronously with null.
     */
    override fun captureBitmap(callback: (captureBitmap: Bitmap?) -> Unit) {
        var cacheBitmap: Bitmap? = null
        if (PlayerComponentHost.PlayingChecker.isPlaying(this)) {
            ThreadManager.getLiveViewPool().execute { // asynchronously
                EzvizImageCache.getInstance(appContext)
                // Throws if the view has no device info at this point.
                val deviceCameraInfo = livePlayView.getDeviceCameraInfo()!!
                val key = ImageCacheLoader.getCacheKey(deviceCameraInfo.channel)
                val file = File(key)
                file.createNewFile()
                val result = realPlayerManager?.capture(file.path)
                if (result != true) file.delete()
                cacheBitmap = EzvizImageCache.getInstance(appContext).loadImage(
                    livePlayView.getDeviceCameraInfo()!!.channel
                ).strategy(if (result == true) Strategy.DISK else Strategy.MEMORY).getBitmap()
                // Posting returns the bitmap to the callback on the main looper.
                handler.post { callback(cacheBitmap) }
            }
        } else if (cacheBitmap == null && playStatus != PlayStatus.ENCRYPT) {
            ThreadManager.getLiveViewPool().execute { // asynchronously
                cacheBitmap = EzvizImageCache.getInstance(appContext).loadImage(
                    livePlayView.getDeviceCameraInfo()!!.channel).getBitmap()
                val result = cacheBitmap
                handler.post { callback(result) }
            }
        } else callback(cacheBitmap)
    }

    override fun addComponentListener(listener: PlayStateListener) {
        stateListeners.add(listener)
    }

    override fun removeComponentListener(listener: PlayStateListener) {
        stateListeners.remove(listener)
    }

    /**
     * The newest component with the same key becomes the parent of the new one before it is added
     * on top.
     */
    override fun addComponent(component: ComponentBase) {
        val base = playbackComponents.asReversed().find {
            it.page!!.componentKey == component.page!!.componentKey
        }
        if (base != null) component.onParentAttached(base)
        playbackComponents.add(component)
    }

    override fun removeComponent(component: ComponentBase) {
        playbackComponents.remove(component)
        // After removal, the newest remaining component with that key gets onParentAttached with
        // the removed component.
        val base = playbackComponents.asReversed().find {
            it.page!!.componentKey == component.page!!.componentKey
        }
        base?.onParentAttached(component)
    }

    override fun <T : ComponentBase> getComponent(name: ComponentKey): T? {
        // Returns the newest component with that key, or null when none matches.
        return playbackComponents.asReversed().find { it.page?.componentKey == name } as? T
    }

    override fun addSurfaceListener(listener: PlayerComponentHost.SurfaceChangeListener) {
        surfaceListeners.add(listener)
    }

    override fun removeSurfaceListener(listener: PlayerComponentHost.SurfaceChangeListener) {
        surfaceListeners.remove(listener)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, w: Int, h: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {}

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture = surface
    }

    /**
     * Returning true lets the TextureView release the texture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        surfaceTexture = null
        return true
    }

    /**
     * A weak reference lets pending messages outlive the player; they are dropped once it is
     * collected.
     */
    private class PlayHandler(owner: LivePlayer?) : Handler(Looper.getMainLooper()) {
        private val ownerRef = WeakReference<LivePlayer?>(owner)

        override fun handleMessage(msg: Message) {
            val owner = ownerRef.get()
            if (owner != null) {
                val deviceCameraInfo = owner.livePlayView.getDeviceCameraInfo()
                Logger2.debug(TAG, "handleMessage " + msg.what + " " + deviceCameraInfo?.displayName)
                when (msg.what) {
                    121 -> {
                        // Only the current manager is acted on; stopPlay runs while the reference
                        // is still set so stopRealPlayTask receives it.
                        if (msg.obj === owner.realPlayerManager) {
                            owner.stopPlay()
                            owner.realPlayerManager = null
                        }
                    }
                    // Loading stages report 25, then 50 and 75 in the following cases.
                    101 -> {
                        owner.playStatus = PlayStatus.LOADING
                        owner.captureBitmap { bitmap -> owner.livePlayView.setPlayCover(bitmap) }
                        for (listener in owner.stateListeners) {
                            listener.onPlayLoading()
                            listener.onProgress(25)
                        }
                    }
                    102 -> {
                        owner.playStatus = PlayStatus.LOADING
                        owner.realPlayerManager?.setPlayModeAndWindow(owner.livePlayView.getWindowCount(), owner.livePlayView.getPlayWindowCount())
                        for (listener in owner.stateListeners) listener.onProgress(50)
                    }
                    103 -> {
                        // Does not move the status back to LOADING once playing.
                        if (!PlayerComponentHost.PlayingChecker.isPlaying(owner)) {
                            owner.playStatus = PlayStatus.LOADING
                            for (listener in owner.stateListeners) listener.onProgress(75)
                        }
                    }
                    104, 107 -> {
                        owner.playStatus = PlayStatus.PLAYING
                        // Video size arrives in arg1 and arg2.
                        owner.videoWidth = msg.arg1
                        owner.videoHeight = msg.arg2
                        Logger2.debug(TAG, "play ok w=" + owner.videoWidth + " h=" + owner.videoHeight)
                        for (listener in owner.stateListeners) listener.onPlaySuccess()
                    }
                    // Only arg1 330001 or 330002 switch to ENCRYPT; any other code goes to
                    // onPlayError.
                    105 -> if ((msg.arg1 == 330001 || msg.arg1 == 330002)) {
                        owner.playStatus = PlayStatus.ENCRYPT
                        for (listener in owner.stateListeners)
                            listener.onEncryptChanged(true, owner.silentFlag)
                    } else {
                        for (listener in owner.stateListeners)
                            listener.onPlayError(msg.arg1)
                    }
                    112 -> {
                        owner.playStatus = PlayStatus.ENCRYPT
                        for (listener in owner.stateListeners) listener.onEncryptChanged(false, owner.silentFlag)
                    }
                    113 -> {
                        owner.playStatus = PlayStatus.ENCRYPT
                        for (listener in owner.stateListeners) listener.onEncryptChanged(true, owner.silentFlag)
                    }
                    114 -> for (listener in owner.stateListeners) listener.onWindowChanged()
                    else -> owner.playbackComponents.asReversed().any { it.handleMessage(msg.what, msg) }
                }
            }
        }
    }

    companion object {
        // number of players currently keeping the screen on
        private var keepScreenCount = 0
        private val TAG = LivePlayer::class.java.simpleName
    }
}
