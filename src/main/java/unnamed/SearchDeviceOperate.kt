/*
 * Polls the cloud for the device on an io-thread interval and takes the first answer that reports
 * status 1. It stores that answer in the presenter and calls succeed() on the main thread. Request
 * errors become null answers, so polling goes on, while an expired repair countdown throws and
 * ends the step with fail().
 */
package unnamed

import com.mivarex.mira.R
import com.mivarex.mira.add.netconnect.repair.activity.NetRepairPresenter
import com.mivarex.mira.add.netconnect.repair.operates.AbstractOperate
import com.mivarex.mira.add.netconnect.repair.operates.ResultOperate
import com.mivarex.mira.add.netconnect.repair.operates.TypeOperate
import com.videogo.pre.http.api.DeviceOperateApi
import com.videogo.pre.http.core.RetrofitFactory
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Second repair step: asks the cloud about the device every few seconds until it reports the
 * device online (the device has reached the cloud again), for as long as the repair countdown runs.
 */
class SearchDeviceOperate(next: AbstractOperate?, private val presenter: NetRepairPresenter) :
    AbstractOperate(TypeOperate.SEARCH_DEVICE_ON_SERVER, next, presenter) {

    private var polling: Subscription? = null

    override fun start() {
        super.start()
        // A restart cancels the earlier polling, so two loops never run at once.
        polling?.unsubscribe()
        val serial = presenter.deviceInfo.deviceSerialNo ?: presenter.deviceInfo.fullSerialNo
        // The first tick comes at once and the next ones every 3 seconds: 0 s, 3 s, 6 s. If the
        // device first reports online on the third tick, success comes about 6 s after start.
        polling = Observable.interval(0, INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .map { search(serial) }
            .filter { it != null && it.status == 1 }
            .first()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                presenter.searchDeviceInfo = info
                succeed()
            }, { fail() })
    }

    /** The cloud's answer, or null while it does not know the device (yet). */
    private fun search(serial: String): com.videogo.device.SearchDeviceInfo? {
        // Throwing here, rather than returning null, is what ends polling: the error bypasses
        // filter and first() and reaches fail().
        if (presenter.getCountdownSeconds() <= 0) {
            throw IllegalStateException("repair time is over")
        }
        return try {
            RetrofitFactory.getDomainRetrofitType1().create(DeviceOperateApi::class.java)
                .searchDeviceInfo(serial, "").execute().searchDeviceInfo?.let { toSearchDeviceInfo(it) }
        } catch (e: Exception) {
            null
        }
    }

    override fun canProceed(): Boolean = state == ResultOperate.SUCCESS

    /**
     * ON_GOING, SUCCESS and FAILED each have a text; any other state shows none.
     */
    override fun prepare(): Int? = when (state) {
        ResultOperate.ON_GOING -> R.string.add_repair_search_server_ongoing
        ResultOperate.SUCCESS -> R.string.add_repair_search_server_success
        ResultOperate.FAILED -> R.string.add_repair_search_server_failed
        else -> null
    }

    companion object {
        private const val INTERVAL_SECONDS = 3L

        /** The cloud's search answer in the form the repair presenter keeps. */
        @JvmStatic
        fun toSearchDeviceInfo(bean: com.videogo.pre.model.device.add.SearchDeviceInfo): com.videogo.device.SearchDeviceInfo {
            // Copies field by field into a new object; the bean's added and owned become isAdded
            // and isOwned.
            val info = com.videogo.device.SearchDeviceInfo()
            info.serial = bean.serial
            info.model = bean.model
            info.displayName = bean.displayName
            info.status = bean.status
            info.releaseVersion = bean.releaseVersion
            info.addMode = bean.addMode
            info.isAdded = bean.added
            info.isOwned = bean.owned
            return info
        }
    }
}
