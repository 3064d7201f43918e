/*
 * Runs a timed device search through Sadp and reports the first device whose serial contains
 * searchKeyword. A SadpSearchTimer, which the caller creates and starts, ticks once a second for
 * 15 seconds. Each tick notifies the listener and retries starting Sadp with SadpFindCallback;
 * every fourth second it also clears and resends the inquiry. Found devices arrive in
 * SadpFindCallback, which matches the serial, converts the record and calls the listener on the
 * main thread. All state lives in this object, so there is one search state for the whole app, and
 * resetSearchState returns it to its idle values.
 */
package unnamed

import android.os.CountDownTimer
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.mivarex.ys.pub.utils.SadpUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

object SadpSearchHelper {

    /**
     * Seconds left, as last computed by the timer; a reset sets it to 0.
     */
    var countdown = 15
    var countDownTimer: CountDownTimer? = null
    /**
     * Counter behind startSadp: a positive value counts calls down to the next start attempt, a
     * negative value means Sadp started, and 1 makes the next call start.
     */
    var retryCount = 1

    /**
     * The getter takes this object's lock; clearListener also sets the value under that lock.
     */
    @get:Synchronized
    var listener: SadpSearchListener? = null
    /**
     * The substring matched against each found serial; while it is blank nothing matches, so
     * nothing is reported. It is also copied into deviceSerialNo of every converted result.
     */
    var searchKeyword = ""

    private val findCallback = SadpFindCallback

    fun decodeToString(bs: ByteArray): String {
        return decodeBytesToString(bs)
    }

    fun startSadpWithRetry() {
        startSadp()
    }

    /**
     * Trace from reset (1): the first call drops to 0 and starts. On failure the counter becomes
     * 3, so the next calls go to 2 and 1 and return, and the third reaches 0 and tries again. On
     * success it becomes -3, which no longer decrements, so later calls return until
     * resetSearchState sets it back to 1.
     */
    fun startSadp() {
        if (retryCount >= 0) {
            retryCount--
        }
        if (retryCount != 0) {
            return
        }
        if (!Sadp.getInstance().SADP_Start_V30(findCallback)) {
            SadpUtils.logMethodResult("SADP_Start_V30()", Sadp.getInstance().SADP_GetLastError(), false)
            retryCount = 3
        } else {
            SadpUtils.logMethodResult("SADP_Start_V30()", 0, true)
            retryCount = -3
        }
    }

    /**
     * Cancels the timer so no further tick retries or resends, and drops the listener so later
     * callbacks notify no one; Sadp is not stopped here.
     */
    fun resetSearchState() {
        countDownTimer?.cancel()
        countdown = 0
        countDownTimer = null
        listener = null
        retryCount = 1
    }

    fun stopSadpSearch() {
        // Resets first, so no further tick restarts Sadp once it is stopped.
        resetSearchState()
        SadpUtils.callSadpMethod("SADP_Clearup()")
        SadpUtils.callSadpMethod("SADP_Stop()")
    }

    @Synchronized
    fun clearListener() {
        listener = null
    }

    /**
     * Passes the bytes through HexCodec.decode twice and reads the result as UTF-8; an empty first
     * pass returns an empty string at once.
     */
    private fun decodeBytesToString(bs: ByteArray): String {
        val bs1 = HexCodec.decode(bs)
        if (bs1.isEmpty()) {
            return ""
        }
        val bs2 = HexCodec.decode(bs1)
        return String(bs2, Charsets.UTF_8)
    }

    fun toSadpDeviceInfo(deviceInfo: SADP_DEVICE_INFO): SadpDeviceInfo {
        val result = SadpDeviceInfo()
        // deviceSerialNo takes the search keyword, not the device's own serial, which goes in
        // fullSerialNo; flags and ports are copied unchanged.
        result.deviceSerialNo = searchKeyword
        result.fullSerialNo = decodeBytesToString(deviceInfo.szSerialNO)
        result.isActivated = deviceInfo.byActivated
        result.enableHCPlatform = deviceInfo.byHCPlatform
        result.isOpenHCPlatform = deviceInfo.byEnableHCPlatform
        result.isModifyPassword = deviceInfo.byModifyVerificationCode
        result.ipV4Address = decodeBytesToString(deviceInfo.szIPv4Address)
        result.port = deviceInfo.dwPort
        result.httpPort = deviceInfo.wHttpPort
        return result
    }

    /**
     * 15 seconds in total with a tick about every second; onFinish reports the end and resets.
     */
    class SadpSearchTimer : CountDownTimer(15_000, 1000) {
        private val totalSeconds: Long = 15
        private val sendInterval: Long = 4

        override fun onTick(millisUntilFinished: Long) {
            listener?.onTick()

            // Rounded so that a tick at, for example, 11990 ms reads as 12 seconds.
            countdown = Math.round(millisUntilFinished / 1000.0f)
            startSadpWithRetry()

            // Ticks count down from 15, so this fires at 12, 8 and 4 seconds left.
            if (countdown > 0 && countdown % sendInterval == 0L) {
                Logger2.debug("SadpSearchHelper", "搜索次數:$countdown")
                SadpUtils.callSadpMethod("SADP_Clearup()")
                SadpUtils.callSadpMethod("SADP_SendInquiry()")
            }
        }

        override fun onFinish() {
            listener?.onFinish()
            resetSearchState()
        }
    }

    /**
     * Called by Sadp for each found device; the match runs on the calling thread through
     * Schedulers.immediate, and only the notification moves to the main thread.
     */
    private object SadpFindCallback : DeviceFindCallBack {
        override fun fDeviceFindCallBack(deviceInfo: SADP_DEVICE_INFO?) {
            val deviceInfo = deviceInfo ?: return

            val serial = decodeToString(deviceInfo.szSerialNO).trim()
            val result = Observable.fromCallable { 
                // A match needs a non-blank keyword contained in the trimmed serial; a null result
                // means no match and is ignored below.
                if (serial.contains(searchKeyword) && !searchKeyword.isBlank()) {
                    Logger2.info("SadpSearchHelper", "搜索成功:$serial")
                    SadpUtils.logSearchSuccess(serial)
                    return@fromCallable deviceInfo
                }
                return@fromCallable null
            }

            val subscribedOn = result.subscribeOn(Schedulers.immediate())
            subscribedOn.observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    if (it != null) {
                        Logger2.info("SadpSearchHelper", "searchResultListener:$listener")
                        val sadpDev = SadpSearchHelper.toSadpDeviceInfo(deviceInfo)
                        listener?.onDeviceFound(sadpDev)
                        // Resetting right after the first match clears the listener and stops the
                        // timer, so later matches notify no one until a new listener is set.
                        SadpSearchHelper.resetSearchState()
                    }
                })
        }
    }
}
