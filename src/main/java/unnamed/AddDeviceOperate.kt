/*
 * Runs the repair step that adds the device found again to the account, and reports the outcome
 * through AbstractOperate's succeed and fail. start sends the add request on an IO thread and
 * handles the answer on the main thread. canProceed and prepare then read the resulting state, for
 * the next step and for the step's label.
 */
package unnamed

import com.mivarex.mira.R
import com.mivarex.mira.add.netconnect.repair.activity.NetRepairPresenter
import com.mivarex.mira.add.netconnect.repair.operates.AbstractOperate
import com.mivarex.mira.add.netconnect.repair.operates.ResultOperate
import com.mivarex.mira.add.netconnect.repair.operates.TypeOperate
import com.videogo.exception.BaseException
import com.videogo.pre.http.api.DeviceOperateApi
import com.videogo.pre.http.core.RetrofitFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Third repair step, only while adding a device: adds the device found again to the account with
 * its verify code. Without a code the user is asked for one (AbstractOperate.start); a rejected code
 * goes back to the presenter, which asks again or reports the password error.
 */
class AddDeviceOperate(next: AbstractOperate?, private val presenter: NetRepairPresenter) :
    AbstractOperate(TypeOperate.ADD_DEVICE_TO_SERVER, next, presenter) {

    override fun start() {
        super.start()
        val verifyCode = presenter.verifyCode
        // A blank code sends nothing and leaves the step as super.start left it.
        if (verifyCode.isBlank()) {
            return
        }
        // Only a null deviceSerialNo falls back to fullSerialNo; an empty one is sent as it is.
        val serial = presenter.deviceInfo.deviceSerialNo ?: presenter.deviceInfo.fullSerialNo
        // The blocking execute runs on the IO scheduler. Any return without an exception counts as
        // success, since the response is not inspected.
        Observable.fromCallable {
            RetrofitFactory.getDomainRetrofitType1().create(DeviceOperateApi::class.java)
                .addDevice(serial, verifyCode).execute()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ succeed() }, { e ->
                val code = (e as? BaseException)?.errorCode ?: 0
                // An error that is not a BaseException gets code 0 and so ends in fail.
                when (code) {
                    // The device already being in the account is the outcome this step wants, so
                    // the step succeeds.
                    ALREADY_ADDED -> succeed()
                    VERIFY_CODE_ERROR, VERIFY_CODE_MISMATCH -> presenter.onVerifyResult(code)
                    else -> fail()
                }
            })
    }

    override fun canProceed(): Boolean = state == ResultOperate.SUCCESS

    /**
     * Any state other than these three gives null.
     */
    override fun prepare(): Int? = when (state) {
        ResultOperate.ON_GOING -> R.string.add_repair_add_device_ongoing
        ResultOperate.SUCCESS -> R.string.add_repair_add_device_success
        ResultOperate.FAILED -> R.string.add_repair_add_device_failed
        else -> null
    }

    companion object {
        /** The device is already in this account. */
        private const val ALREADY_ADDED = 102020
        private const val VERIFY_CODE_ERROR = 105002
        private const val VERIFY_CODE_MISMATCH = 102032
    }
}
