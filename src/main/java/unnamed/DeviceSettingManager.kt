/*
 * Sends device-setting changes to the cloud as form posts. Every public setter turns its arguments
 * into name/value pairs and hands them to post, which adds the current session id, sends them
 * through apiSender's client and parses the answer with ResultResponse. The alarm and defence
 * calls go through deviceCall, which rethrows request errors as InnerException. getInstance both
 * creates the single manager and refreshes its sessionId, which removeDevice passes on.
 */
package unnamed

import com.hik.CASClient.CASClient
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.BaseException
import com.videogo.exception.CASClientSDKException
import com.videogo.exception.InnerException
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.restful.model.BaseResponse

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

/**
 * Changes device settings through the cloud's device-setting requests (sent with the signed-in
 * session by [apiSender]): names, switches and parameters, encryption, alarm sound, defence mode,
 * options, removal. Each call returns when the cloud has accepted the change and throws its error
 * otherwise. [casClient] and [sessionId] are there for the callers that talk to the device
 * directly.
 */
class DeviceSettingManager private constructor() {

    @JvmField
    val apiSender: ApiRequestSender = ApiRequestSender.getInstance()

    @JvmField
    val api = RestApi(this)

    @JvmField
    val casClient: CASClient = CASClient.getInstance()

    /** The signed-in session, as of the last getInstance(). */
    @JvmField
    var sessionId: String? = null

    /** Device-removal request of the old device API. */
    class RestApi internal constructor(private val manager: DeviceSettingManager) {

        /** Removes the device from the account; type 1: the device only, not its shares. */
        @Throws(VideoGoNetSDKException::class)
        fun deleteDevice(deviceSerial: String?, sessionId: String?, type: Int) {
            // Names "sessionId" explicitly, so post adds no second session id; a null argument
            // falls back to the current session.
            manager.post(
                "/api/device/delete",
                "sessionId", sessionId ?: ApiRequestSender.getSessionId(),
                "deviceSerial", deviceSerial,
                "type", type.toString()
            )
        }
    }

    /** Answer parser: resultCode 0 is success, any other code throws (see BaseResponse). */
    private class ResultResponse : BaseResponse() {
        /**
         * Returns true only when checkResponse did not throw; post discards the value.
         */
        override fun parse(response: String?): Any {
            checkResponse(response)
            return true
        }
    }

    @Throws(VideoGoNetSDKException::class)
    private fun post(path: String, vararg nameValues: String?) {
        val params = ArrayList<NameValuePair>()
        // The check looks at every argument, names and values alike; when none is "sessionId", the
        // current session id is added first.
        if (nameValues.none { it == "sessionId" }) {
            params.add(BasicNameValuePair("sessionId", ApiRequestSender.getSessionId()))
        }
        // Arguments are read as name/value pairs; a null value is sent as "", and an odd last
        // argument has no value and is dropped. For example, post(path, "deviceSerial", "A1",
        // "deviceName", null) sends sessionId=current, deviceSerial=A1 and deviceName="".
        var i = 0
        while (i + 1 < nameValues.size) {
            params.add(BasicNameValuePair(nameValues[i], nameValues[i + 1] ?: ""))
            i += 2
        }
        // A non-zero resultCode makes ResultResponse throw, and that exception reaches the caller;
        // success returns nothing.
        apiSender.client.postRequest(params, path, ResultResponse())
    }

    /** Reads the device's settings again (the cloud asks the device). */
    @Throws(VideoGoNetSDKException::class)
    fun request(deviceSerial: String?) {
        // Sends only the serial; the result is success or an exception, never the settings
        // themselves.
        post("/api/device/setting/get", "deviceSerial", deviceSerial)
    }

    @Throws(VideoGoNetSDKException::class)
    fun setDeviceName(deviceSerial: String?, name: String?) {
        post("/api/device/updateName", "deviceSerial", deviceSerial, "deviceName", name)
    }

    /** Turns a switch of a channel on (1) or off (0); type names the switch (21 sleep, 22 audio ...). */
    @Throws(VideoGoNetSDKException::class)
    fun setSwitchStatus(deviceSerial: String?, enable: Int, type: Int, channelNo: Int) {
        post(
            "/api/device/switchStatus/set", "deviceSerial", deviceSerial, "enable", enable.toString(),
            "type", type.toString(), "channelNo", channelNo.toString()
        )
    }

    /** Turns a device-wide switch (type 37: device on/off reminders) on or off for a channel. */
    @Throws(VideoGoNetSDKException::class)
    fun setDeviceSwitch(deviceSerial: String?, enable: Int, type: Int, channelNo: Int) {
        // Sends exactly what setSwitchStatus sends.
        setSwitchStatus(deviceSerial, enable, type, channelNo)
    }

    /** Sets a device parameter (type 3 indicator light, 10 infrared light ...) of a camera type. */
    @Throws(VideoGoNetSDKException::class)
    fun setDeviceParam(deviceSerial: String?, value: Int, type: Int, cameraType: Int) {
        post(
            "/api/device/param/set", "deviceSerial", deviceSerial, "value", value.toString(),
            "type", type.toString(), "cameraType", cameraType.toString()
        )
    }

    /** Turns image encryption on (1, with the new password) or off (0, with the security code). */
    @Throws(VideoGoNetSDKException::class)
    fun setDeviceEncrypt(deviceSerial: String?, enable: Int, password: String?, securityCode: String?) {
        // The password and code are both always sent; a null one goes as "".
        post(
            "/api/device/encrypt/set", "deviceSerial", deviceSerial, "enable", enable.toString(),
            "password", password, "validateCode", securityCode
        )
    }

    /** Sets the alarm sound (0 short, 1 long, 2 mute) and keeps it on the device info. */
    @Throws(CASClientSDKException::class, InnerException::class)
    fun setAlarmSoundMode(device: DeviceInfoEx, mode: Int) {
        // The stored mode changes only after the request returned without error, so a failure
        // leaves the device info as it was.
        deviceCall {
            post(
                "/api/device/alarmSoundMode/set", "deviceSerial", device.getDeviceSerial(),
                "alarmSoundMode", mode.toString()
            )
        }
        device.setAlarmSoundMode(mode)
    }

    /** Arms or disarms a channel (the defence type names the mode: "AtHome", "OutDoor" ...). */
    @Throws(CASClientSDKException::class, InnerException::class)
    fun setAlarmSettingStatus(deviceSerial: String?, channelNo: Int, defenceType: String?, state: Int) {
        // A failure here reaches callers as InnerException with the request's error code, unlike
        // the plain setters.
        deviceCall {
            post(
                "/api/device/defence/set", "deviceSerial", deviceSerial, "channelNo", channelNo.toString(),
                "type", defenceType, "enable", state.toString()
            )
        }
    }

    /** Sets the defence mode of a channel by its name, with its sub-mode (0: arming off). */
    @Throws(CASClientSDKException::class, InnerException::class)
    fun setDefenceMode(deviceSerial: String?, channelNo: Int, modeName: String?, subMode: Int) {
        // subMode is sent as the "enable" value of the defence request.
        setAlarmSettingStatus(deviceSerial, channelNo, modeName, subMode)
    }

    /** Sets an option of the device (scope "Global" or a channel), checked or not, enabled or not. */
    @Throws(VideoGoNetSDKException::class)
    fun setOption(deviceSerial: String?, checked: Int, scope: String?, enable: Int) {
        post(
            "/api/device/option/set", "deviceSerial", deviceSerial, "checked", checked.toString(),
            "scope", scope, "enable", enable.toString()
        )
    }

    /** Removes the device from the account. */
    @Throws(VideoGoNetSDKException::class)
    fun removeDevice(deviceSerial: String?) {
        // Uses type 0 and the session id captured at the last getInstance(); when that is null,
        // deleteDevice uses the current session.
        api.deleteDevice(deviceSerial, sessionId, 0)
    }

    /** Runs a request whose errors the callers receive as device errors (InnerException, same code). */
    @Throws(InnerException::class)
    private inline fun deviceCall(block: () -> Unit) {
        // Inline, so the block runs in the caller's frame. Any BaseException becomes an
        // InnerException with the same error code and its message, or "" when it has none; other
        // exceptions pass through.
        try {
            block()
        } catch (e: BaseException) {
            throw InnerException(e.message ?: "", e.errorCode)
        }
    }

    companion object {
        private var instance: DeviceSettingManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): DeviceSettingManager {
            // Every call refreshes sessionId, so the field follows sign-in changes only as often
            // as getInstance is called.
            val manager = instance ?: DeviceSettingManager().also { instance = it }
            manager.sessionId = ApiRequestSender.getSessionId()
            return manager
        }

        /**
         * Companion shortcuts that go through getInstance, so each also refreshes sessionId before
         * sending.
         */
        @Throws(VideoGoNetSDKException::class)
        fun setSwitchStatus(deviceSerial: String?, enable: Int, type: Int, channelNo: Int) {
            getInstance().setSwitchStatus(deviceSerial, enable, type, channelNo)
        }

        @Throws(VideoGoNetSDKException::class)
        fun setDeviceParam(deviceSerial: String?, value: Int, type: Int, cameraType: Int) {
            getInstance().setDeviceParam(deviceSerial, value, type, cameraType)
        }
    }
}
