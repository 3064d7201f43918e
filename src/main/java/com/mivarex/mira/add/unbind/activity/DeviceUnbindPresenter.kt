/*
 * Runs a local-network device search through the Sadp singleton and reports the outcome to the
 * unbind view on the main thread. startSearch stores a serial filter and starts the search on a
 * new thread with deviceFindCallback; if the search starts, it begins a 20-second countdown that
 * reports a timeout. Each device the callback receives is converted by toSadpDevice and passed to
 * the view only if its serial contains the filter. stopSearch halts the search, as the activity
 * does in onDestroy.
 */
package com.mivarex.mira.add.unbind.activity

import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.videogo.app.BasePresenter
import com.videogo.device.SADPDevice
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import rx.schedulers.Schedulers
import unnamed.Logger2
import rx.android.schedulers.AndroidSchedulers
import unnamed.SadpStringDecoder
import rx.Observable
import rx.Subscriber
import rx.functions.Action1

class DeviceUnbindPresenter(private val view: DeviceUnbindContract.DeviceUnbindView) : BasePresenter(view), DeviceUnbindContract.Presenter {

    fun stopSearch() {
        Logger2.log("DeviceUnbindPresenter", "停止搜索。。。")
        Observable.fromCallable(StopSearchTask)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    companion object {

        /**
         * Null input gives an empty string rather than an exception.
         */
        private fun decodeUtf8(bs: ByteArray?): String {
            return if (bs == null) "" else String(bs, Charsets.UTF_8)
        }

        /**
         * Copies the native device record into an SADPDevice. Most string fields pass through
         * SadpStringDecoder and then UTF-8 decoding, while the IPv6 address and gateway are UTF-8
         * decoded directly. Ports, the IPv6 mask length and the DHCP flag are copied unchanged.
         */
        fun toSadpDevice(info: SADP_DEVICE_INFO): SADPDevice {
            val sn = SadpStringDecoder.decode(info.szSerialNO)
            val ip = SadpStringDecoder.decode(info.szIPv4Address)
            val gateWay = SadpStringDecoder.decode(info.szIPv4Gateway)
            val localIp = SadpStringDecoder.decode(info.szIPv4SubnetMask)
            val mac = SadpStringDecoder.decode(info.szMAC)
            val deviceDesc = SadpStringDecoder.decode(info.szDevDesc)
            val isSupportDhcp = info.byActivated.toInt() == 0
            val softwareVersion = SadpStringDecoder.decode(info.szDeviceSoftwareVersion)
            val ipv6Address = info.szIPv6Address
            val ipv6Gateway = info.szIPv6Gateway
            val ipv6MaskLen = info.byIPv6MaskLen
            val dhcpEnabled = info.byDhcpEnabled
            val httpPort = info.wHttpPort
            val port = info.dwPort

            return SADPDevice().apply {
                serialNo = decodeUtf8(sn)
                ipv4Address = decodeUtf8(ip)
                this.port = port
                subnetMask = decodeUtf8(localIp)
                ipv4Gateway = decodeUtf8(gateWay)
                macAddress = decodeUtf8(mac)
                isActivated = isSupportDhcp
                this.softwareVersion = decodeUtf8(softwareVersion)
                this.ipv6Address = decodeUtf8(ipv6Address)
                this.ipv6Gateway = decodeUtf8(ipv6Gateway)
                this.ipv6MaskLen = ipv6MaskLen
                this.dhcpEnabled = dhcpEnabled
                this.httpPort = httpPort
                description = decodeUtf8(deviceDesc)
            }
        }

        private fun startCountdown(presenter: DeviceUnbindPresenter) {
            Logger2.log("DeviceUnbindPresenter", "开始倒计时....")
            // Emits a single 0 after 20000 ms, that is 20 seconds, so CountdownSubscriber.onNext
            // runs once.
            val timeObservable = Observable.just(0L)
                    .delay(20000L, TimeUnit.MILLISECONDS)
            presenter.subscribeAsync(timeObservable, CountdownSubscriber(presenter))
        }
    }

    /**
     * Set by startSearch and read on the SADP callback thread. Matching is by substring, so the
     * key ABC accepts both the serials ABC and XABC1.
     */
    private var serialFilter = ""

    private val deviceFindCallback = object : DeviceFindCallBack {
        override fun fDeviceFindCallBack(info: SADP_DEVICE_INFO) {
            val device = toSadpDevice(info)
            Logger2.log("DeviceUnbindPresenter", "搜到设备${device.serialNo}")

            // Runs on the callback's own thread through the immediate scheduler, then hands a
            // match to the view on the main thread. A null result means no match, and it is
            // dropped.
            Observable.fromCallable(Callable<SADPDevice?> {
                if (device.serialNo.contains(serialFilter)) {
                    Logger2.log("DeviceUnbindPresenter", "搜索成功${device.serialNo}")
                    device
                } else {
                    null
                }
            }).subscribeOn(Schedulers.immediate())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action1<SADPDevice?> { t ->
                        if (t != null) {
                            view.onDeviceFound(t)
                        }
                    })
        }
    }


    /**
     * 倒计时
     */
    private class CountdownSubscriber(private val presenter: DeviceUnbindPresenter) : Subscriber<Long?>() {

        /**
         * Completion and errors are ignored, since only the delayed value matters.
         */
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {

        }

        override fun onNext(t: Long?) {
            Logger2.log("DeviceUnbindPresenter", "开始倒计时：$t")
            // Fires even when a device was already found. The activity ignores a timeout once it
            // holds a device.
            presenter.view.onSearchTimeout()
        }
    }



    /**
     * Only one filter is held, so a second call replaces the key that callbacks from the earlier
     * search are matched against.
     */
    fun startSearch(key: String) {
        serialFilter = key

        // 开始搜索设备
        Logger2.log("DeviceUnbindPresenter", "开始搜索设备....")
        Observable.fromCallable(Callable {
            // Clears the previous SADP state and sends an inquiry before the callback is
            // registered.
            Sadp.getInstance().SADP_Clearup()
            Sadp.getInstance().SADP_SendInquiry()
            // The filter rule and the start call are both attempted even if the first fails, and
            // either failure makes the result false.
            var result = true
            // 开启搜索
            if (!Sadp.getInstance().SADP_SetDeviceFilterRule(0, null)) {
                Logger2.log("SadpDevice", "开启搜索失败" + "" + "ErrorCode:" + Sadp.getInstance().SADP_GetLastError())
                result = false
            }
            if (!Sadp.getInstance().SADP_Start_V30(deviceFindCallback)) {
                Logger2.log("SadpDevice", "开启搜索失败" + "" + "ErrorCode:" + Sadp.getInstance().SADP_GetLastError())
                result = false
            }
            result
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Boolean> {
                    // The countdown starts only if the search started, so a failed start reports
                    // onSearchFailed at once instead of after 20 seconds.
                    if (it) {
                        startCountdown(this)
                    } else {
                        view.onSearchFailed()
                    }
                })
    }

    /**
     * Singleton task that returns the result of SADP_Stop, which stopSearch discards.
     */
    private object StopSearchTask : Callable<Any?> {
        override fun call() = Sadp.getInstance().SADP_Stop()
    }

}
