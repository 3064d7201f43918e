/*
 * Sets up the player manager once during application creation, passing global and remote parameter
 * implementations plus converters for the device and camera info types.
 */
package unnamed

import android.app.Application
import com.mivarex.mira.player.CameraInfoConvertor
import com.mivarex.mira.player.DeviceInfoConvertor
import com.mivarex.mira.player.GlobalParamImpl
import com.mivarex.mira.player.RemoteParamImpl
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.ys.ysplayer.PlayerBuilder
import com.ys.ysplayer.PlayerManager

/**
 * 播放器初始化
 */
object PlayerInitializer {
    /**
     * 初始化
     * @param application 应用
     */
    @JvmStatic
    fun initPlayer(application: Application) {
        // The converters are registered against the DeviceInfoEx and CameraInfoEx classes, so the
        // player maps objects of those types through them.
        PlayerManager.initOnApplicationCreate(
            application,
            PlayerBuilder()
                .globalParam(GlobalParamImpl())
                .remoteParam(RemoteParamImpl())
                .addDeviceConverter(DeviceInfoEx::class.java, DeviceInfoConvertor())
                .addCameraConverter(CameraInfoEx::class.java, CameraInfoConvertor())
        )
    }
}
