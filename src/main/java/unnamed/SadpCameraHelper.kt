/*
 * Wraps the Sadp SDK singleton in one eagerly built helper. startSearch registers findCallback,
 * which the SDK calls on its own thread; each non-null device is parsed and passed to whatever
 * listener is set at that moment. stopSearch clears the listener before shutting the SDK down.
 */
package unnamed

import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.mivarex.ys.pub.utils.SadpUtils

/**
 * SADP search on the local network while a camera is being configured: startSearch starts the SDK
 * and sends a first inquiry, inquiry asks again (the caller does so every few seconds), and every
 * device the SDK reports goes to the listener (on the SDK's thread). One search for the whole app.
 */
class SadpCameraHelper private constructor() {

    /** What the search reports: each device found, whatever its serial (the caller matches it). */
    interface SadpSearchListener {
        fun onSadpDeviceFound(deviceInfo: SadpDeviceInfo)
    }

    /**
     * Synchronized because the SDK thread reads it while other threads set or clear it.
     */
    @get:Synchronized
    @set:Synchronized
    var listener: SadpSearchListener? = null

    /**
     * Kept in a field, so every start registers the same callback object.
     */
    private val findCallback = DeviceFindCallBack { info -> onDeviceFound(info) }

    fun startSearch() {
        // On a failed start, the SDK's last error is logged and no inquiry is sent.
        if (!Sadp.getInstance().SADP_Start_V30(findCallback)) {
            SadpUtils.logMethodResult("SADP_Start_V30()", Sadp.getInstance().SADP_GetLastError(), false)
            return
        }
        inquiry()
    }

    fun stopSearch() {
        // Cleared first, so devices reported while the SDK stops are dropped.
        listener = null
        SadpUtils.callSadpMethod("SADP_Clearup()")
        SadpUtils.callSadpMethod("SADP_Stop()")
    }

    private fun onDeviceFound(info: SADP_DEVICE_INFO?) {
        val deviceInfo = info ?: return
        val found = SadpDeviceInfo.parseFrom(deviceInfo)
        // The property is read once here, so clearing it midway cannot lead to a call on null.
        listener?.onSadpDeviceFound(found)
    }

    companion object {
        private val instance = SadpCameraHelper()

        @JvmStatic
        fun getInstance(): SadpCameraHelper = instance

        /** Asks the devices on the network to answer again. */
        @JvmStatic
        fun inquiry() {
            SadpUtils.callSadpMethod("SADP_Clearup()")
            SadpUtils.callSadpMethod("SADP_SendInquiry()")
        }
    }
}
