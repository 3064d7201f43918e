/*
 * Defines what a live player offers the components attached to it. It gives read access to the
 * stream, drawing surface, device and player objects, play status and video size. It also offers
 * controls for full screen, audio, pause, play start and stop, and snapshots. Components find one
 * another through getComponent by key, and register here for surface swaps and play state events.
 * PlayingChecker decides whether a host is playing by comparing its status with
 * PlayStatus.PLAYING.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.TextureView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.base.core.PlayStatus
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.app.BaseContract
import com.ys.ysplayer.realplay.RealPlayerManager

interface PlayerComponentHost {
    val streamId: String

    val textureView: TextureView?

    val surfaceTexture: SurfaceTexture?

    val deviceInfo: BaseContract.Host

    val playerInfo: DeviceChannelPair?

    val playerManager: RealPlayerManager?

    val playStatusValue: PlayStatus

    val handler: Handler?

    val isFullScreen: Boolean

    fun setFullScreen(vertical: Boolean)

    val videoWidth: Int

    val videoHeight: Int

    val isRecording: Boolean

    val isSoundEnabled: Boolean

    fun setAudioEnabled(b: Boolean)

    val isReady: Boolean

    /**
     * T is picked by the caller at the call site, so the caller must know which type the key
     * holds, and a null result has to be handled.
     */
    fun <T : ComponentBase> getComponent(componentKey: ComponentKey): T?

    fun addComponent(component: ComponentBase)

    fun removeComponent(component: ComponentBase)

    fun addSurfaceListener(listener: SurfaceChangeListener)

    fun removeSurfaceListener(listener: SurfaceChangeListener)

    fun startPlay()

    fun stopPlay()

    fun attachPlayView(view: LivePlayView)

    fun setPlayUrl(url: String?)

    fun addComponentListener(listener: PlayStateListener)

    fun removeComponentListener(listener: PlayStateListener)

    fun captureBitmap(callback: (Bitmap?) -> Unit)

    fun setPaused(paused: Boolean)

    interface SurfaceChangeListener {
        // Both the old and the new surface are nullable, so listeners must cope with either one
        // being absent.
        fun onSurfaceChanged(before: SurfaceTexture?, after: SurfaceTexture?)
    }

    object PlayingChecker {
        @JvmStatic
        fun isPlaying(host: PlayerComponentHost): Boolean {
            // Identity comparison: only the PlayStatus.PLAYING instance itself counts as playing,
            // and every other status gives false.
            return host.playStatusValue === PlayStatus.PLAYING
        }
    }
}
