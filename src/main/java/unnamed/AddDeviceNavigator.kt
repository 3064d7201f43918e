/*
 * Decides and opens the next add-device screen for a chosen device kind. navigate reads the kind's
 * id and its list of network configuration ways, then opens one of three things: the sub-kind
 * chooser, the way chooser, or navigateWithNetConfig for a single way. navigateWithNetConfig
 * writes the kind and the way onto the shared AddDeviceData singleton before it starts a screen,
 * because those intents and routes carry no extras. Every entry returns false, and opens nothing,
 * when there is no next screen.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.choose.DeviceConfigTypeChooseActivity
import com.mivarex.mira.add.choose.DeviceSubTypeChooseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType

/**
 * Where the add flow goes once a kind of device is chosen: a combined kind (negative id) to the
 * choice of its sub-kinds, a kind with several ways onto the network to the choice of the way, and
 * one way to the screen that starts it (Wi-Fi input for smart, sound and QR configuration, the
 * device's access point, or the wired confirmation).
 */
object AddDeviceNavigator {

    /** The sub-kinds of a combined kind. */
    class SubList(val subTypes: List<AddDeviceType>)

    /**
     * The Wi-Fi input screen is opened by a class name held in a string, and the other screens by
     * ARouter path, so a renamed class or a changed route only shows up at run time.
     */
    private const val AUTO_WIFI_ACTIVITY = "com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity"
    private const val AP_OPEN_WIFI_PATH = "/addModule/device/ap/open/wifi"
    private const val OBLATIX_AP_PATH = "/addModule/apconfig/oblatix"
    private const val LINE_CONFIRM_PATH = "/addModule/netconnect/line/confirm"

    @JvmStatic
    fun getSubList(type: AddDeviceType): SubList = when (type) {
        // Only DOORBELL has sub-kinds. Every other kind, combined or not, gets an empty list,
        // which navigate reads as no next screen.
        AddDeviceType.DOORBELL -> SubList(
            listOf(AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS, AddDeviceType.DOORBELL_SECOND_GENERAL)
        )
        else -> SubList(emptyList())
    }

    /** Opens the next screen for the kind; false when there is none. */
    @JvmStatic
    fun navigate(type: AddDeviceType, activity: Activity): Boolean {
        // A negative id marks a combined kind. Such a kind is routed by its sub-kinds alone, and
        // its netConfigTypes are never read.
        if (type.id < 0) {
            if (getSubList(type).subTypes.isEmpty()) {
                return false
            }
            val intent = Intent(activity, DeviceSubTypeChooseActivity::class.java)
            intent.putExtra(DeviceSubTypeChooseActivity.KEY_DEVICE_ID, type.id)
            activity.startActivity(intent)
            return true
        }
        val netConfigTypes = type.netConfigTypes
        if (netConfigTypes.isEmpty()) {
            return false
        }
        if (netConfigTypes.size > 1) {
            // The kind is stored before the chooser opens; the way itself is stored only by
            // navigateWithNetConfig.
            AddDeviceData.getInstance().deviceType = type
            val intent = Intent(activity, DeviceConfigTypeChooseActivity::class.java)
            intent.putExtra(DeviceConfigTypeChooseActivity.DEVICE_TYPE_ID, type.id)
            activity.startActivity(intent)
            return true
        }
        // Exactly one way skips the chooser: a kind whose list is [AP_MODE] goes straight to the
        // access point route.
        return navigateWithNetConfig(type, activity, netConfigTypes[0])
    }

    /** Stores the kind and the way on AddDeviceData and opens the screen of that way. */
    @JvmStatic
    fun navigateWithNetConfig(type: AddDeviceType, activity: Activity, netConfigType: NetConfigType): Boolean {
        // The kind and the way are written first, so they stay on AddDeviceData even when the way
        // falls to the else branch and false is returned.
        val data = AddDeviceData.getInstance()
        data.deviceType = type
        data.netConfigType = netConfigType
        when (netConfigType) {
            // These three ways open the same screen with an empty intent, so the way stored above
            // is the only record of which one was chosen.
            NetConfigType.SMART_CONFIG, NetConfigType.QRCODE_BITMAP, NetConfigType.SOUND_WAVE ->
                activity.startActivity(Intent().setClassName(activity, AUTO_WIFI_ACTIVITY))
            NetConfigType.AP_MODE -> ARouter.getInstance().build(AP_OPEN_WIFI_PATH).navigation(activity)
            NetConfigType.OBLATIX_AP_MODE -> ARouter.getInstance().build(OBLATIX_AP_PATH).navigation(activity)
            NetConfigType.LINE_CONNECT -> ARouter.getInstance().build(LINE_CONFIRM_PATH).navigation(activity)
            else -> return false
        }
        return true
    }
}
