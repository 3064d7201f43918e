/*
 * Runs each login check on a new thread, keeping the SDK's network login off the main thread, and
 * hands the result to the main looper through one shared Handler. A successful login is logged out
 * straight away, so no session stays open after the check.
 */
package com.videogo.devicemgt

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.device.DeviceInfoEx

/**
 * Checks a device's LAN/domain access with the device SDK: logs in with the given user and
 * password on the device's domain (or its address) and command port, logs out again, and tells the
 * callback on the main thread whether the login worked (with the SDK's error code when not).
 */
object HcNetCtrlInstance {

    interface LoginCallback {
        fun onLoginResult(retCode: Int, isLoginSuccess: Boolean)
    }

    private const val DEFAULT_PORT = 8000

    private val mainHandler = Handler(Looper.getMainLooper())

    fun loginDevice(device: DeviceInfoEx?, userName: String?, password: String?, callback: LoginCallback?) {
        Thread({
            // A null device skips the login and reports code 0 with success false.
            var code = 0
            var success = false
            if (device != null) {
                val address = if (!TextUtils.isEmpty(device.domain)) device.domain
                    else if (!TextUtils.isEmpty(device.deviceIp)) device.deviceIp else device.address
                // Port order is cmdPort, then devicePort, then DEFAULT_PORT; e.g. cmdPort 0 and
                // devicePort 0 gives 8000.
                val port = if (device.cmdPort > 0) device.cmdPort else if (device.devicePort > 0) device.devicePort else DEFAULT_PORT
                val sdk = HCNetSDK.getInstance()
                val userId = sdk.NET_DVR_Login_V30(address, port, userName, password, NET_DVR_DEVICEINFO_V30())
                // A negative user id means the login failed; the SDK's last error is read at once,
                // before another SDK call can replace it.
                if (userId >= 0) {
                    success = true
                    sdk.NET_DVR_Logout_V30(userId)
                } else {
                    code = sdk.NET_DVR_GetLastError()
                }
            }
            val result = code
            val ok = success
            mainHandler.post { callback?.onLoginResult(result, ok) }
        }, "HcNetLogin").start()
    }
}
