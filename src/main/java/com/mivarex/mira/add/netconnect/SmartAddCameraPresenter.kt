/*
 * Adds a camera over the network. It sends Wi-Fi credentials through one-step configuration,
 * searches the LAN through SadpCameraHelper and polls a cloud search for serialNumber, then adds
 * the device and waits until it reports online. startSadpSearch starts a 90 s countdown: its ticks
 * re-inquire the LAN every 6 s and start the cloud poll once 60 s or less remain. Whichever search
 * matches first stops the LAN search, and the other search is dropped. The two status integers are
 * shared by timer ticks, listener callbacks and a background polling thread. After
 * checkDeviceOnline, a 120 s timer bounds the online poll, because that poll runs only while
 * configTimer is non-null.
 */
package com.mivarex.mira.add.netconnect

import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils

import com.hikvision.wifi.configuration.BaseUtil
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager
import com.mivarex.mira.add.netconnect.SmartAddCameraContract.SmartAddCameraView
import com.mivarex.ys.pub.sadp.SadpDeviceInfo
import com.videogo.app.BasePresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.exception.ExtraException
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.DevPwdUtil
import com.videogo.util.JsonUtils

import java.util.concurrent.Callable

import rx.schedulers.Schedulers

import unnamed.AppEnv
import unnamed.AccountTypeHelper
import unnamed.CameraListManager
import unnamed.DeviceManager
import unnamed.Logger2
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import unnamed.SadpCameraHelper
import unnamed.SadpCameraHelper.SadpSearchListener
import unnamed.CountdownTimer
import rx.Subscriber

class SmartAddCameraPresenter(private val view: SmartAddCameraView) : BasePresenter(view), SmartAddCameraContract.Presenter,
    SadpSearchListener {
    /**
     * Online-wait timer created by checkDeviceOnline. Non-null means the wait is still running,
     * and both DeviceOnlineChecker and DialogSubscriber test this through isConfigTimerActive.
     */
    private var configTimer: CountdownTimer? = null
    /**
     * Holds the last LAN device reported, stamped with serialNumber, even when its full serial
     * does not match.
     */
    var sadpDevice: SadpDeviceInfo? = null
    private var wifiConfigManager: OneStepWifiConfigurationManager? = null
    /**
     * Acquired by startWifiConfig and released by stopSadpSearch or onDestroy.
     */
    private var multicastLock: WifiManager.MulticastLock? = null
    /**
     * The 90 s search countdown from startConfigTimer; stopSadpSearch cancels and clears it.
     */
    private var sadpSearchTimer: CountdownTimer? = null
    /**
     * Only 1, 2 and 4 are used: 1 before any search, 2 after startSadpSearch, 4 after
     * stopSadpSearch.
     */
    private var sadpSearchStatus =
        1//1:初始 2:sadp设备搜索中 4:sadp搜索已停止

    /**
     * Read from timer ticks and the cloud subscriber, so reads go through this lock.
     */
    @Synchronized
    fun getSadpSearchStatus(): Int {
        return sadpSearchStatus
    }

    /**
     * Only 8, 16 and 32 are used: 8 idle, 16 polling, 32 found. The background loop in
     * startRemoteSearch runs only while the value stays 16, so writing 8 makes it stop after its
     * current round.
     */
    private var remoteSearchStatus: Int =
        8 //8:未在搜索 16:云设备搜索中 32:云设备已搜索到
    /**
     * Mask IP address from BaseUtil, passed to the configuration manager and logged.
     */
    private var localIpAddress = ""
    /**
     * Serial that both searches look for. It must be set before searching, because
     * onSadpDeviceFound ignores every device while it is empty.
     */
    var serialNumber = ""

    /**
     * Called from the background polling thread when the cloud search succeeds.
     */
    @Synchronized
    fun setRemoteSearchStatus(status: Int) {
        remoteSearchStatus = status
    }

    @Synchronized
    fun getRemoteSearchStatus(): Int {
        return remoteSearchStatus
    }

    /**
     * Tells the online poll and DialogSubscriber whether the 120 s wait is still running.
     */
    @Synchronized
    private fun isConfigTimerActive(): Boolean {
        return configTimer != null
    }

    /**
     * Remaining whole seconds of the search countdown. For example, 89600 ms left gives 89.6,
     * which rounds to 90.
     */
    private var countdownSeconds = 120

    /**
     * An empty SSID returns before anything is created. The manager is built once and reused until
     * stopWifiConfig discards it. The startConfig result code is only logged.
     */
    fun startWifiConfig(ssid: String, pass: String) {
        Logger2.info(TAG, "smartConfig开始...")
        if (TextUtils.isEmpty(ssid)) return
        val app = AppEnv.getApplication()
        localIpAddress = BaseUtil.getMaskIpAddress(app)
        if (wifiConfigManager == null) {
            wifiConfigManager = OneStepWifiConfigurationManager(app, localIpAddress)
        }
        // The multicast lock is taken before sending and stays held until stopSadpSearch or
        // onDestroy.
        acquireMulticastLock()
        val result = wifiConfigManager!!.startConfig(ssid, pass)
        when (result) {
            1 -> Logger2.info(TAG, "正在发送，请稍候...")
            3 -> Logger2.info(TAG, "调用发送接口: 参数异常")
            2 -> Logger2.info(
                TAG,
                "开始向网关地址: ${localIpAddress}发送数据."
            )
        }
    }

    /**
     * Registers this presenter as the LAN listener, marks the search running (2) and starts the 90
     * s countdown that drives inquiries and the later cloud search.
     */
    fun startSadpSearch() {
        Logger2.info(TAG, "sadp设备搜索开始...")
        SadpCameraHelper.getInstance().listener = this
        SadpCameraHelper.getInstance().startSearch()
        sadpSearchStatus = 2
        startConfigTimer(90000)
    }

    /**
     * Every reported device gets serialNumber written into it and is saved as sadpDevice before
     * matching. A device matches when its full serial contains serialNumber; for example, a full
     * serial of "XY123456789AB" contains "123456789". Non-matching devices leave the search
     * running.
     */
    override fun onSadpDeviceFound(deviceInfo: SadpDeviceInfo) {
        deviceInfo.deviceSerialNo = serialNumber
        sadpDevice = deviceInfo
        val fullSerialNo = deviceInfo.fullSerialNo
        if (TextUtils.isEmpty(fullSerialNo) || TextUtils.isEmpty(serialNumber)) {
            return
        }
        if (fullSerialNo.contains(serialNumber)) {
            Logger2.info(TAG, "sadp搜索到设备..." + JsonUtils.toJson(deviceInfo))
            // Stopping comes first, so the LAN search, Wi-Fi configuration and countdown end even
            // when the cloud result has already won.
            stopSadpSearch()
            // 32 means the cloud search already reported this device to the view, so the LAN
            // result is dropped.
            if (remoteSearchStatus == 32) //已经拿到数据，抛弃
                return
            // Switching 16 to 8 makes the cloud loop exit at its next check and return null, so
            // the cloud side reports nothing.
            if (remoteSearchStatus == 16)
                remoteSearchStatus = 8
            // Emits an empty string only to move the view callback onto the main thread.
            Observable.fromCallable(EmptyStringCallable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.immediate())
                .subscribe { view.onSadpDeviceFound(deviceInfo) }
            return
        }
    }

    /**
     * 停止设备局域网搜索
     */
    private fun stopSadpSearch() {
        Logger2.info(TAG, "sadp设备搜索停止...")
        // Detaches the listener, releases the multicast lock, ends Wi-Fi configuration and cancels
        // the 90 s countdown. Each step checks its field first, so repeated calls do nothing more.
        sadpSearchStatus = 4
        SadpCameraHelper.getInstance().listener = null
        releaseMulticastLock()
        stopWifiConfig()
        if (sadpSearchTimer != null) {
            sadpSearchTimer!!.cancel()
            sadpSearchTimer = null
        }
    }

    /**
     * A call while polling (16) is ignored. From 8 or 32 it starts a new poll.
     */
    fun startRemoteSearch() {
        Logger2.info(TAG, "云设备搜索开始...")
        if (remoteSearchStatus == 16) {
            Logger2.info(TAG, "已经在云设备搜索中，不需要重复启动云设备搜索")
            return
        }
        remoteSearchStatus = 16
        // Runs on a new thread and searches every 3 s while the status stays 16. Private accounts
        // use searchDevice; others use searchDeviceByType with type 1. The two caught exception
        // types supply the result code and may carry the device info. The loop returns once a
        // device is present and the code is -1 or 102031.
        val remoteSearchObservable = Observable.fromCallable<RemoteSearchResult>(object
            : Callable<RemoteSearchResult> {
            @Throws(Exception::class)
            override fun call(): RemoteSearchResult? {
                val result = RemoteSearchResult()
                while (getRemoteSearchStatus() == 16) {
                    Logger2.info(TAG, "云设备循环搜索中")
                    result.resultCode = -1
                    try {
                        if (AccountTypeHelper.isPrivateAccount) {
                            result.searchDeviceInfo = CameraMgtCtrl.searchDevice(serialNumber)
                        } else {
                            result.searchDeviceInfo = CameraMgtCtrl.searchDeviceByType(serialNumber, 1)
                        }
                    } catch (ex: ExtraException) {
                        // The exception's error code replaces -1, and a SearchDeviceInfo carried
                        // by the exception is kept.
                        result.resultCode = ex.errorCode
                        if (ex.getObject() != null && ex.getObject() is SearchDeviceInfo) result.searchDeviceInfo =
                            ex.getObject() as SearchDeviceInfo
                    } catch (e: VideoGoNetSDKException) {
                        result.resultCode = e.errorCode
                        if (e.getObject() != null && e.getObject() is SearchDeviceInfo) result.searchDeviceInfo =
                            e.getObject() as SearchDeviceInfo
                    }
                    // For example, an exception with code 102031 that carries a SearchDeviceInfo
                    // ends the loop and later leads to onRemoteDeviceNeedPassword. Any other code
                    // keeps the loop polling.
                    if (result.searchDeviceInfo != null && (result.resultCode == -1 || result.resultCode == 102031)
                    ) {
                        Logger2.info(TAG, "搜索设备结果：" + JsonUtils.toJson(result))
                        // Marking 32 makes a later LAN match be dropped in onSadpDeviceFound.
                        setRemoteSearchStatus(32)
                        return result
                    }
                    try {
                        // 3 s between rounds. Exceptions other than the two caught above leave
                        // call() and end in the empty onError.
                        Thread.sleep(3000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Reached when the status left 16 because of a LAN match, countdown finish or
                // onDestroy. The subscriber ignores this null.
                return null
            }
        })
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
        remoteSearchObservable.subscribe(object : Subscriber<Any?>() {
            override fun onNext(o: Any?) {
                val result = o as RemoteSearchResult?
                if (getSadpSearchStatus() == 2) {
                    // Stops the LAN search only if it is still running and the cloud loop returned
                    // a result.
                    result?.let { stopSadpSearch() }//云设备先搜到的，立即停止sadp下一步条局域网快捷配置
                }
                if (result != null && result.searchDeviceInfo != null) {
                    // -1 reports a found device and 102031 reports that a password is needed; a
                    // null result reports nothing.
                    when (result.resultCode) {
                        -1 -> view.onRemoteDeviceFound(result.searchDeviceInfo!!)
                        102031 -> view.onRemoteDeviceNeedPassword(
                            result.searchDeviceInfo!!
                        )
                    }
                }
            }

            override fun onCompleted() {}
            override fun onError(e: Throwable?) {}
        })
    }

    /**
     * Tries addDevice up to three times. A null result or an exception counts as a failure, and
     * each failure is followed by a 2 s sleep, the third included. On success with a non-blank
     * password, the password is set on the device and saved by serial. After three failures, the
     * last exception is rethrown, or a generic exception if every try returned null.
     */
    fun startAddDevice(sn: String, pwd: String?) {
        val task = Observable.fromCallable<DeviceInfoEx>(object : Callable<DeviceInfoEx> {
            @Throws(Exception::class)
            override fun call(): DeviceInfoEx? {
                var times = 3
                var deviceInfoEx: DeviceInfoEx? = null
                var exception: Exception? = null
                // 尝试3次
                while (times > 0) {
                    try {
                        deviceInfoEx = CameraMgtCtrl.addDevice(sn, pwd)
                        if (deviceInfoEx != null) {
                            break
                        }
                    } catch (e: Exception) {
                        // Only the most recent exception is kept for rethrowing.
                        exception = e
                        // 重试添加，每两秒一次
                    }
                    times--
                    Thread.sleep(2000)
                }
                if (deviceInfoEx != null) {
                    if (!pwd.isNullOrBlank()) {
                        deviceInfoEx.setPassword(pwd)
                        DevPwdUtil.savePassword(deviceInfoEx.getDeviceSerial(), pwd)
                    }
                    return deviceInfoEx
                }
                if (exception != null) {
                    throw exception
                } else {
                    Logger2.error(TAG, "add device unknow error!")
                    throw Exception("unkown error!!!")
                }
            }
        })
        subscribeAsync(task as Observable<Any?>, object : Subscriber<Any?>() {
            override fun onCompleted() {
            }

            override fun onNext(o: Any?) {
                val deviceInfoEx: DeviceInfoEx? = o as DeviceInfoEx?
                view.onDeviceAdded(deviceInfoEx)
            }

            // VideoGoNetSDKException supplies its code and resultDes, and ExtraException its code
            // and message. Any other throwable maps to code 0 and an empty message.
            override fun onError(throwable: Throwable?) {
                val errorCode: Int
                val errorMessage: String
                if (throwable is VideoGoNetSDKException) {
                    errorCode = throwable.errorCode
                    errorMessage = throwable.resultDes
                } else if (throwable is ExtraException) {
                    errorCode = throwable.errorCode
                    errorMessage = throwable.message.orEmpty()
                } else {
                    errorCode = 0
                    errorMessage = ""
                }
                view.onError(errorCode, errorMessage)
                // onFatalError follows onError for every code except 102032 and 105002, including
                // 0 from unknown errors.
                if (isRetryableErrorCode(errorCode)) {
                    view.onFatalError()
                }
            }

        })
    }

    /**
     * After the add: shows the waiting dialog with the message and polls until the device is
     * online (DeviceOnlineChecker); the 120 s PresenterTimeoutTimer ends the wait, and
     * DialogSubscriber reports the result.
     */
    fun checkDeviceOnline(device: DeviceInfoEx?, message: String) {
        view.showWaitingDialog(message)
        // Cancels any earlier wait, so only one 120 s timer controls the poll started below.
        stopConfigTimer()
        configTimer = PresenterTimeoutTimer(this)
        configTimer!!.start()
        // DeviceOnlineChecker loops until configTimer is cleared, either by the timeout or by
        // DialogSubscriber.
        subscribeAsync(Observable.fromCallable(DeviceOnlineChecker(this, device)) as Observable<Any?>, DialogSubscriber(this))
    }

    fun startConfigTimer(maxTime: Long) {
        // Each tick publishes the rounded remaining seconds. While the LAN search runs, ticks
        // whose rounded value is a multiple of 6 send an inquiry, for example at 84 and 78. Once
        // 60 or fewer seconds remain and the cloud search is idle (8), the cloud poll starts. Its
        // status of 16 keeps later ticks from restarting it.
        sadpSearchTimer = object : CountdownTimer(maxTime) {
            override fun onTick(millisUntilFinished: Long) {
                val downTime = millisUntilFinished / 1000.0f
                countdownSeconds = Math.round(downTime)
                view.onCountdownTick(countdownSeconds)
                if (getSadpSearchStatus() == 2) {
                    // 每6秒问询一次
                    if (Math.round(downTime) % 6 == 0) {
                        SadpCameraHelper.getInstance()
                        SadpCameraHelper.inquiry()
                        Logger2.info(TAG, "sadp设备搜索inquiry()问询" + Math.round(downTime))
                    }
                }

                if (getRemoteSearchStatus() == 8 && Math.round(
                        downTime
                    ) <= 60
                ) { // 剩余60秒内开始搜索云设备
                    Logger2.info(TAG, "remote搜索开始" + Math.round(downTime))
                    startRemoteSearch()
                }
                return
            }

            // On expiry the LAN search is stopped. Only a cloud poll still running (16) is ended
            // and reported as a search timeout; 8 or 32 reports nothing.
            override fun onFinish() {
                Logger2.debug(
                    TAG,
                    "Sadp ConfigDownTime onFinish(),remoteSearchStatus=${getRemoteSearchStatus()}"
                )
                stopSadpSearch()
                if (getRemoteSearchStatus() == 16) {
                    setRemoteSearchStatus(8)
                    view.onSearchTimeout()
                }
            }
        }
        sadpSearchTimer!!.start()
    }

    /**
     * Used by the timeout, DialogSubscriber and checkDeviceOnline; clearing the field is what ends
     * the online poll.
     */
    @Synchronized
    private fun stopConfigTimer() {
        if (configTimer != null) {
            configTimer!!.cancel()
            configTimer = null
        }
    }

    /**
     * Creates and acquires the lock only when none is held, so repeated calls do not stack
     * acquisitions. Without a WifiManager no lock is taken.
     */
    private fun acquireMulticastLock() {
        val application = AppEnv.getApplication()
        if (multicastLock == null) {
            val wm = application.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wm != null) {
                multicastLock = wm.createMulticastLock("videogo_multicate_lock")
                multicastLock!!.setReferenceCounted(true)
                multicastLock!!.acquire()
            }
        }
    }

    /**
     * Releases the single acquisition and drops the lock, so the next acquire creates a new one.
     */
    private fun releaseMulticastLock() {
        if (multicastLock != null) {
            multicastLock!!.release()
            multicastLock = null
        }
    }

    /**
     * Stops sending and discards the manager, so the next startWifiConfig builds a fresh one. The
     * time taken is logged.
     */
    private fun stopWifiConfig() {
        Logger2.info(TAG, "stopConfigOnThread .cost time start = " + Thread.currentThread())
        val startTime = System.currentTimeMillis()
        if (wifiConfigManager != null) {
            wifiConfigManager!!.stopConfig()
            wifiConfigManager = null
        }
        Logger2.info(
            TAG,
            "stopConfigOnThread .cost end = " + Thread.currentThread() + "," + (System.currentTimeMillis() - startTime) + "ms"
        )
    }

    /**
     * releaseMulticastLock and stopWifiConfig run again inside stopSadpSearch, where their null
     * checks make them no-ops. Setting 8 ends any running cloud poll.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMulticastLock()
        stopWifiConfig()
        stopSadpSearch()
        remoteSearchStatus = 8
    }

    /**
     * Result of one cloud poll. A device with code -1 means found; a device with code 102031 means
     * a password is needed.
     */
    private class RemoteSearchResult {
        var searchDeviceInfo: SearchDeviceInfo? = null
        var resultCode = -1
    }

    private object EmptyStringCallable : Callable<String?> {
        override fun call(): String {
            return ""
        }
    }

    /**
     * After 120 s it clears configTimer, which ends the online poll, then dismisses the dialog and
     * reports a configuration timeout. Ticks are ignored.
     */
    class PresenterTimeoutTimer(private val presenter: SmartAddCameraPresenter) : CountdownTimer(
        120000L
    ) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            presenter.stopConfigTimer()
            presenter.view.dismissWaitingDialog()
            presenter.view.onConfigTimeout()
        }
    }

    /**
     * Every 5 s while the wait timer exists, it refreshes the device through CameraListManager. If
     * that shows the device online, it refreshes from the server and rereads it from
     * DeviceManager. It returns true only when the reread copy is online. Interrupts and the
     * caught SDK exceptions are logged and the loop goes on. It returns false once the timer is
     * cleared.
     */
    private class DeviceOnlineChecker(private val presenter: SmartAddCameraPresenter, private val device: DeviceInfoEx?) : Callable<Boolean?> {
        @Throws(Exception::class)
        override fun call(): Boolean {
            return checkDeviceOnline()
        }

        private fun checkDeviceOnline(): Boolean {
            while (presenter.isConfigTimerActive()) {
                try {
                    Thread.sleep(5000)
                    CameraListManager.getInstance().updateInfo(device)
                    if (device != null && device.isOnline()) {
                        try {
                            CameraMgtCtrl.refreshDevice(device.getDeviceSerial())
                            val newDevice: DeviceInfoEx =
                                DeviceManager.getInstance().getDeviceBySerial(device.getDeviceSerial())!!
                            if (newDevice.isOnline()) {
                                return true
                            }
                        } catch (e: ExtraException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                }
            }
            return false
        }
    }

    class DialogSubscriber(private val presenter: SmartAddCameraPresenter) : Subscriber<Any?>() {
        override fun onCompleted() {}
        /**
         * Success is reported only when the result is true and the wait has not already timed out,
         * so a late result never follows onConfigTimeout. The timer is cleared afterwards either
         * way.
         */
        override fun onNext(o: Any?) {
            val success = o as Boolean?
            presenter.view.dismissWaitingDialog()
            if (success != null && success && presenter.isConfigTimerActive()) {
                presenter.view.onWifiConfigSuccess()
            }
            presenter.stopConfigTimer()
        }

        /**
         * Only dismisses the dialog. The wait timer keeps running, and its finish later reports
         * onConfigTimeout.
         */
        override fun onError(e: Throwable?) {
            presenter.view.dismissWaitingDialog()
        }

    }

    companion object {
        private val TAG = SmartAddCameraPresenter::class.java.simpleName
        /**
         * Returns true for every code except 102032 and 105002; for example, 0 gives true.
         */
        fun isRetryableErrorCode(errorCode: Int): Boolean {
            return !(errorCode == 102032
                    || errorCode == 105002)
        }
    }

}
