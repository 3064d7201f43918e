/*
 * Drives fisheye dewarping on the live player. It opens, reopens and closes the player's FEC view
 * according to a display state and mode, binds the host's texture surface to channel 0, and
 * forwards touch gestures. A state of -1 closes FEC, and any other value shows the page and opens
 * FEC with (state, mode). Play events keep this in step: success reopens FEC, stop hides the page,
 * and loading rebinds the surface. onStart registers the play listener and a surface listener, and
 * release removes the surface listener again.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.mivarex.mira.liveplay.base.page.LivePlayFragment
import com.mivarex.mira.liveplay.base.page.WindowModeLayoutManager
import com.mivarex.mira.liveplay.common.ComponentKey
import com.ys.ysplayer.realplay.IFECMediaPlayer

class LivePlayFisheyeController(host: PlayerComponentHost) :
    ComponentBase(host), FisheyeControllerCallback, PlayerComponentHost.SurfaceChangeListener {
    @JvmField
    var mLandscapeMode = false
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * This is null unless the page's fragment is a LivePlayFragment whose layout uses a
     * WindowModeLayoutManager; in that case every ratio change below is skipped.
     */
    private val windowModeLayoutManager: WindowModeLayoutManager?
        get() {
            val page = page
            var windowModeLayoutManager: WindowModeLayoutManager? = null
            if (page != null) {
                val layoutManager = (page.getFragment() as? LivePlayFragment)?.livePlayLayout?.getLayoutManager()
                if (layoutManager is WindowModeLayoutManager) {
                    windowModeLayoutManager = layoutManager
                }
            }
            return windowModeLayoutManager
        }

    @JvmField
    var state = -1
    /**
     * mode only reaches the player together with a state other than -1.
     */
    @JvmField
    var mode = 3

    /**
     * The player is read fresh from the player manager on each access, so it is null whenever no
     * manager exists.
     */
    val player: IFECMediaPlayer?
        get() {
            val manager = getPlayerManager()
            return manager?.getFECMediaPlayer()
        }

    /**
     * A repeated value does nothing. The old state decides the 0.75 reset and the new state
     * decides the 1.0 ratio. For example, 0 to 2 sets 0.75 and opens FEC with state 2, while 2 to
     * 5 sets 1.0 only if host.isReady.
     */
    fun setState(value: Int) {
        if (state != value) {
            // display modes 0, 4 and 5 use a square layout ratio
            if (state == 0 || state == 5 || state == 4) {
                windowModeLayoutManager?.ratio = 0.75f
            }
            state = value
            if (state == -1) {
                (page as ComponentPage?)?.hidePage(getDisplayTarget())
                // Open and close run 20 ms later on the main looper. The runnable reads the state
                // field at that time, so a second setState within the delay opens with the newer
                // value.
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        player?.closeFECPlay()
                    }
                }, 20)
            } else {
                (page as ComponentPage?)?.displayPage(getDisplayTarget())
                if ((state == 0 || state == 5 || state == 4) && host.isReady) {
                    windowModeLayoutManager?.ratio = 1.0f
                }
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        player?.openFECPlay(state, mode)
                    }
                }, 20)
            }
            // Callbacks are notified at once, before the delayed open or close has run.
            onStateChanged(state)
        }
    }

    fun setMode(value: Int) {
        if (mode != value) {
            mode = value
            // Unlike setState, a mode change reopens FEC immediately, and only while FEC is on.
            if (state != -1) player?.openFECPlay(state, mode)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming also resets any zoom held by the ZOOM component.
        mLandscapeMode = true
        val zoomController = getComponent(ComponentKey.ZOOM) as ZoomComponent?
        zoomController?.resetZoom()
    }

    override fun onPause() {
        super.onPause()
        mLandscapeMode = false
    }

    fun setSurfaceTexture(mgrChn: Int, surfaceTexture: SurfaceTexture?) {
        player?.setFECPlayerViewEx(mgrChn, surfaceTexture)
        // Clearing channel 0 falls back to the host's own surface. Its size comes from the texture
        // view, or 0 by 0 when there is no view.
        if (mgrChn == 0 && surfaceTexture == null) {
            player?.setFECPlayerViewEx(0, host.surfaceTexture)
            setSurfaceSize(0, host.textureView?.width ?: 0, host.textureView?.height ?: 0)
        }
    }

    fun setSurfaceSize(mgrChn: Int, width: Int, height: Int) {
        val player = player ?: return
        player.setFECSurfaceSize(mgrChn, width, height)
    }

    override fun onSurfaceChanged(
        last: SurfaceTexture?,
        new: SurfaceTexture?
    ) {
        // Nothing happens without a display target or when the target lacks fisheye support. An
        // old surface is detached before the new one is bound.
        val target = getDisplayTarget() ?: return
        if (target.supportsFisheye()) {
            if (last != null) {
                player?.setFECPlayerViewEx(0, null)
            }
            player?.setFECPlayerViewEx(0, new)
            setSurfaceSize(0, host.textureView?.width ?: 0, host.textureView?.height ?: 0)
        }
    }

    fun onTouchScale(chn: Int, scale: Float) {
        // Scaling only applies in states 0, 4, 5, 8 and 9; in other states the gesture is dropped.
        if (state == 4 ||
            state == 5 ||
            state == 0 ||
            state == 8 ||
            state == 9)
            player?.onFECTouchScale(chn, scale, 8.0f)
    }

    fun onTouchDown(chn: Int, x: Float, y: Float) {
        if (state == -1) return
        player?.onFECTouchDown(chn, x, y)
    }

    override fun onPlayResumed() {
        // Unlike setState, this reopens FEC at once and sets the 1.0 ratio without checking
        // host.isReady.
        if (state != -1) {
            (page as ComponentPage?)?.displayPage(getDisplayTarget())
            if (state == 0 || state == 5 || state == 4) {
                windowModeLayoutManager?.ratio = 1.0f
            }
            player?.openFECPlay(state, mode)
        }
        callbacks.forEach {
            (it as FisheyeControllerCallback).onPlayResumed()
        }
    }

    override fun onPlayPaused() {
        (page as ComponentPage?)?.hidePage(getDisplayTarget())
        if (state == 0 || state == 5 || state == 4) {
            windowModeLayoutManager?.ratio = 0.75f
        }
        (page as ComponentPage?)?.hidePage(getDisplayTarget())
        callbacks.forEach {
            (it as FisheyeControllerCallback).onPlayPaused()
        }
    }

    override fun onStateChanged(status: Int) {
        callbacks.forEach {
            (it as FisheyeControllerCallback).onStateChanged(status)
        }
    }

    override fun handleMessage(msg: Int, message: Message): Boolean = false

    override fun onStart() {
        super.onStart()
        setListener(object : PlayStateListener {
            override fun onPlaySuccess() {
                onPlayResumed()
            }

            override fun onPlayStopped() {
                onPlayPaused()
            }

            override fun onPlayLoading() {
                // While play is loading, channel 0 is rebound to the host surface and resized to
                // the texture view.
                player?.setFECPlayerViewEx(0, host.surfaceTexture)
                setSurfaceSize(0, host.textureView?.width ?: 0, host.textureView?.height ?: 0)
            }

            override fun onEncryptChanged(
                show: Boolean,
                encrypted: Boolean
            ) {
            }

            override fun onWindowChanged() {}

            override fun onPlayError(error: Int) {}
            override fun onProgress(progress: Int) {}
        })
        // Registered here and removed in release, so onSurfaceChanged only fires between the two
        // calls.
        host.addSurfaceListener(this)
    }

    override fun release() {
        super.release()
        host.removeSurfaceListener(this)
    }

    companion object
}
