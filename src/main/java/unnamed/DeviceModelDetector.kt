/*
 * Maps a device to a DeviceModel by checking its type name first, then its category, then its own
 * model and channel count. A type name that contains any entry from either doorbell list returns
 * EZVIZDOORBELL at once. Otherwise a known category string decides. Failing that, a model from the
 * accepted list is kept, and anything else falls back on the channel count.
 */
package unnamed

import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel

object DeviceModelDetector {
    /**
     * Entries are matched with contains, so any longer type name that embeds one of them also
     * counts; matching is case-sensitive.
     */
    private val doorbellModelNames = arrayListOf(
        "NDB313-W",
        "HNDB313-W",
        "ENDB313-W",
        "SC-DB313W",
        "DB313W",
    )

    private val csDoorbellModelNames = arrayListOf(
        "CS-DB1",
    )

    /**
     * Returns true when any listed name is a substring of deviceType; a null deviceType gives
     * false.
     */
    @JvmStatic
    fun isDoorbellModel(deviceType: String?): Boolean {
        if (deviceType == null) return false
        for (name in doorbellModelNames) {
            if (deviceType.contains(name)) return true
        }
        return false
    }

    @JvmStatic
    fun isCsDoorbellModel(deviceType: String?): Boolean {
        if (deviceType == null) return false
        for (name in csDoorbellModelNames) {
            if (deviceType.contains(name)) return true
        }
        return false
    }

    @JvmStatic
    fun detectDeviceModel(deviceInfo: DeviceInfoEx?): DeviceModel {
        if (deviceInfo == null) return DeviceModel.OTHER
        if (!isDoorbellModel(deviceInfo.getDeviceTypeName()) && !isCsDoorbellModel(deviceInfo.getDeviceTypeName())) {
            deviceInfo.getDeviceModel()
            // The category must equal one of these strings exactly; any other value, null
            // included, gives null and moves on to the model check.
            val firstModel = when (deviceInfo.getDeviceCategory()) {
                "evbeza" -> DeviceModel.EVBEZA
                "SCP" -> DeviceModel.SCP
                "VIS" -> DeviceModel.VIS
                "DS-K" -> DeviceModel.DOORDSK
                "Wireless Doorbell" -> DeviceModel.EZVIZDOORBELL
                "DoorBell" -> DeviceModel.DOORBELL
                else -> null
            }
            if (firstModel != null) {
                return firstModel
            }
            val type = deviceInfo.getDeviceModel()
            // A model already in this list is returned as is, so W2S or SCP_AXIOM pass through
            // even though no category maps to them.
            if (arrayListOf<DeviceModel>(
                    DeviceModel.SCP_AXIOM,
                    DeviceModel.DOORBELL,
                    DeviceModel.EVBEZA,
                    DeviceModel.W2S,
                    DeviceModel.SCP,
                    DeviceModel.VIS,
                    DeviceModel.DOORDSK,
                    DeviceModel.EZVIZDOORBELL
                ).contains(type)
            ) {
                return type
            }
            // Multi-channel devices keep NVR or DVR and become OTHER otherwise, and a device with
            // one channel or none is IPC whatever its model. Example: four channels with model IPC
            // gives OTHER.
            return if (deviceInfo.getChannelNumber() > 1) {
                if (arrayListOf(DeviceModel.NVR, DeviceModel.DVR).contains(type)) type else DeviceModel.OTHER
            } else DeviceModel.IPC
        }
        return DeviceModel.EZVIZDOORBELL
    }
}
