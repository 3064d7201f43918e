/*
 * Runs one cloud lookup of the device being repaired and reports the step's outcome through
 * succeed() or fail(). The request and the conversion run on an io thread. The result is stored in
 * the presenter on the main thread, so the presenter's state only changes there.
 */
package unnamed

import com.mivarex.mira.add.netconnect.repair.activity.NetRepairPresenter
import com.mivarex.mira.add.netconnect.repair.operates.AbstractOperate
import com.mivarex.mira.add.netconnect.repair.operates.ResultOperate
import com.mivarex.mira.add.netconnect.repair.operates.TypeOperate
import com.videogo.pre.http.api.DeviceOperateApi
import com.videogo.pre.http.core.RetrofitFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Last repair step while adding: reads the device back from the cloud to confirm it now sits in the
 * account. It has no row of its own; the screen shows a wait dialog while it runs.
 */
class RepairStateOperate(private val presenter: NetRepairPresenter) :
    AbstractOperate(TypeOperate.REDICT_ON_SERVER, null, presenter) {

    override fun start() {
        super.start()
        // The short serial is preferred; the full serial is used only when the short one is null.
        val serial = presenter.deviceInfo.deviceSerialNo ?: presenter.deviceInfo.fullSerialNo
        // Any exception thrown by the request or by the conversion reaches the error handler,
        // which calls fail().
        Observable.fromCallable {
            RetrofitFactory.getDomainRetrofitType1().create(DeviceOperateApi::class.java)
                .searchDeviceInfo(serial, "").execute().searchDeviceInfo
        }
            .map { SearchDeviceOperate.toSearchDeviceInfo(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                presenter.searchDeviceInfo = info
                succeed()
            }, { fail() })
    }

    /**
     * Only a confirmed lookup lets the repair go on; a step that failed or is still running holds
     * it.
     */
    override fun canProceed(): Boolean = state == ResultOperate.SUCCESS

    override fun prepare(): Int? = null
}
