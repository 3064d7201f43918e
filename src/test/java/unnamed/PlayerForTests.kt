package unnamed

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowNetworkInfo
import com.ys.ysplayer.PlayerBuilder
import com.ys.ysplayer.PlayerManager
import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.param.GlobalParam
import com.ys.ysplayer.param.RemoteParam
import com.ys.ysplayer.param.converter.ParamConverter
import com.ys.ysplayer.param.model.PlayP2pConfigInfo
import com.ys.ysplayer.param.model.PlayP2pInfo
import com.ys.ysplayer.param.model.PlaySystemConfig

/**
 * Test set-up: the player engine initialised as the Application does at start (the app's own
 * PlayerInitializer is not in the build yet), so login callbacks can reach the player.
 */
object PlayerForTests {
    @JvmStatic
    fun init(app: Application) {
        // a connected Wi-Fi network (Robolectric's default mobile network has no subtype name)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        PlayerManager.initOnApplicationCreate(app, PlayerBuilder()
            .globalParam(object : GlobalParam() {
                override val isLogin get() = LocalInfo.isCloudLogin()
                override val appType = 1
                override val hardwareCode = "hw"
                override val appFilePath = app.filesDir.path
                override val hardDecodeFirst = false
                override val area = "1"
                override val userId = ""
                override val sessionId get() = UserSession.sessionIdValue
                override fun getDeviceInfoImpl(deviceSerial: String): Any? = null
                override fun getAllDeviceImpl(): List<Any> = emptyList()
                override fun getCacheDeviceImpl(deviceSerial: String): Any? = null
                override fun getAllCacheDeviceImpl(): List<Any> = emptyList()
                override fun onTrafficStatistics(flow: Long) {}
            })
            .remoteParam(object : RemoteParam() {
                override val systemConfigImpl = PlaySystemConfig()
                override fun updateTicket(deviceSerial: String, channelNo: Int) {}
                override fun updateVtmInfo(deviceSerial: String, channelNo: Int) {}
                override fun getTokenList(count: Int): List<String> = emptyList()
                override val p2pConfigInfo: PlayP2pConfigInfo? = null
                override fun getP2pInfo(deviceSerial: String): List<PlayP2pInfo> = emptyList()
                override fun login() {}
                override fun setVideoLevel(cameraId: String, videoLevel: Int) {}
            })
            .addDeviceConverter(String::class.java, object : ParamConverter<String, DeviceParam> {
                override fun convert(source: String): DeviceParam = throw UnsupportedOperationException()
            })
            .addCameraConverter(String::class.java, object : ParamConverter<String, CameraParam> {
                override fun convert(source: String): CameraParam = throw UnsupportedOperationException()
            }))
    }
}
