/*
 * Sets up AP network configuration: the object's init block, run on first access (for example a
 * call to startApConfig), registers a listener that stores the returned password, BSSID and serial
 * number in AddDeviceData, and a provider for the hotspot SSID prefix.
 */
package unnamed

import android.app.Activity
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo

object ApConfigHelper {
    init {
        // 初始化 AP 配网模块
        ApConfigManager.setListener { result ->
            AddDeviceData.getInstance().password = result.password
            AddDeviceData.getInstance().bssid = result.bssid
            AddDeviceData.getInstance().serialNumber = result.serialNumber
        }
        
        // Reads the model and add type when the provider is called, so it sees the AddDeviceData
        // values current at that moment.
        ApConfigManager.setProvider {
            val deviceModel = AddDeviceData.getInstance().deviceModel
            val addDeviceType = AddDeviceData.getInstance().addDeviceType
            ApSsidPrefixResolver.resolve(deviceModel, addDeviceType)
        }
    }

    /**
     * 启动 AP 配网流程
     */
    fun startApConfig(
        context: Activity,
        apNamePrefix: ApConfigInfo
    ) {
        ApConfigManager.startConfigActivity(
            context,
            apNamePrefix
        )
    }
}
