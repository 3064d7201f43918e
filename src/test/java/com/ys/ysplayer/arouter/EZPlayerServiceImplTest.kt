package com.ys.ysplayer.arouter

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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowNetworkInfo
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * The /player/main service: no stream client before the engine is initialised; afterwards each
 * request gets its own client from the stream SDK.
 */
@RunWith(RobolectricTestRunner::class)
class EZPlayerServiceImplTest {

    private val globalParam = object : GlobalParam() {
        override val isLogin = true
        override val appType = 1
        override val hardwareCode = "hw"
        override val appFilePath = RuntimeEnvironment.getApplication().filesDir.path
        override val hardDecodeFirst = false
        override val area = "1"
        override val userId = "user"
        override val sessionId = "session"
        override fun getDeviceInfoImpl(deviceSerial: String): Any? = null
        override fun getAllDeviceImpl(): List<Any> = emptyList()
        override fun getCacheDeviceImpl(deviceSerial: String): Any? = null
        override fun getAllCacheDeviceImpl(): List<Any> = emptyList()
        override fun onTrafficStatistics(flow: Long) {}
    }

    private val remoteParam = object : RemoteParam() {
        override val systemConfigImpl = PlaySystemConfig()
        override fun updateTicket(deviceSerial: String, channelNo: Int) {}
        override fun updateVtmInfo(deviceSerial: String, channelNo: Int) {}
        override fun getTokenList(count: Int): List<String> = emptyList()
        override val p2pConfigInfo: PlayP2pConfigInfo? = null
        override fun getP2pInfo(deviceSerial: String): List<PlayP2pInfo> = emptyList()
        override fun login() {}
        override fun setVideoLevel(cameraId: String, videoLevel: Int) {}
    }

    @Test
    fun streamClientsOnlyAfterInit() {
        // a connected Wi-Fi network (Robolectric's default mobile network has no subtype name)
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val service = EZPlayerServiceImpl()
        try {
            service.createCASClient()
            fail("a client before initOnApplicationCreate")
        } catch (expected: IllegalStateException) {
        }

        PlayerManager.initOnApplicationCreate(
            RuntimeEnvironment.getApplication(),
            PlayerBuilder()
                .globalParam(globalParam)
                .remoteParam(remoteParam)
                .addDeviceConverter(String::class.java, object : ParamConverter<String, DeviceParam> {
                    override fun convert(source: String): DeviceParam = throw UnsupportedOperationException()
                })
                .addCameraConverter(String::class.java, object : ParamConverter<String, CameraParam> {
                    override fun convert(source: String): CameraParam = throw UnsupportedOperationException()
                })
        )

        val first = service.createCASClient()
        val second = service.createCASClient()
        assertNotNull(first)
        assertNotSame(first, second)
        service.destroyClient(first)
    }
}
