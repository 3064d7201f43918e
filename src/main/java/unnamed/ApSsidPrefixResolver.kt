/*
 * Chooses the AP SSID prefix info for a device. Checks on the model come first, then the doorbell
 * add type, then a fallback that looks for a "CS-" model prefix or an add type name starting with
 * "OBLATIX". Anything not matched gets the HAP info.
 */
package unnamed

import com.videogo.constant.Config
import com.videogo.devicemgt.add.AddDeviceType

object ApSsidPrefixResolver {

    fun resolve(model: String?, addDeviceType: AddDeviceType?): WifiPrefixInfo {
        // 有model的判断
        if (model != null) {
            // Returns before the doorbell check because a CS doorbell model needs the OBLATIX info
            // rather than softap.
            if (DeviceModelDetector.isCsDoorbellModel(model)) {
                return oblatixInfo
            }
            if (DeviceModelDetector.isDoorbellModel(model)) {
                return softApInfo
            }
        }

        // 门铃判断
        if (addDeviceType == AddDeviceType.OBLATIX_DOORBELL) {
            // Without a model, a doorbell gets the OBLATIX prefix only in the global build, and
            // softap otherwise.
            return if (Config.isGlobal) oblatixInfo else softApInfo
        }

        // 非门铃默认判读
        val isOblatix = if (model != null) {
            // 兼容cs系列
            model.toUpperCase().startsWith("CS-") ||
                    DeviceModelDetector.isDoorbellModel(model)
        } else {
            // With no model, the add type's name decides: a type named OBLATIX_X gives true, and a
            // null type gives false.
            addDeviceType?.toString()?.toUpperCase()?.startsWith("OBLATIX") == true
        }

        // For example, the model "cs-c6" with no doorbell match becomes "CS-C6", matches "CS-",
        // and gets oblatixInfo.
        return if (isOblatix) oblatixInfo else hapInfo
    }

    private val hapInfo = WifiPrefixInfo("HAP_", "AP")
    private val oblatixInfo = WifiPrefixInfo("OBLATIX_", "OBLATIX_")
    private val softApInfo = WifiPrefixInfo("softap_", "softap_")
}
