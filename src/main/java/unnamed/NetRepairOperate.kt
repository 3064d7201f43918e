/*
 * One step of the network repair chain. start() reads the serial, admin password and verify code
 * from the presenter and writes them to the device over the LAN on an IO thread. The step is then
 * marked succeeded or failed on the main thread. canProceed lets the chain move on only after
 * success, and prepare gives the status text for the step's current state.
 */
package unnamed

import com.hikvision.sadp.SADP_DEV_LOCK_INFO
import com.hikvision.sadp.SADP_HCPLATFORM_STATUS_INFO
import com.hikvision.sadp.SADP_VERIFICATION_CODE_INFO
import com.hikvision.sadp.Sadp
import com.mivarex.mira.R
import com.mivarex.mira.add.netconnect.repair.activity.NetRepairPresenter
import com.mivarex.mira.add.netconnect.repair.operates.AbstractOperate
import com.mivarex.mira.add.netconnect.repair.operates.ResultOperate
import com.mivarex.mira.add.netconnect.repair.operates.TypeOperate
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * First repair step: points the device found on the LAN at the cloud again. Over SADP, with the
 * device's admin password, it turns the device's platform access on and, when the flow has one,
 * sets the verify code the cloud knows the device by.
 */
class NetRepairOperate(next: AbstractOperate?, private val presenter: NetRepairPresenter) :
    AbstractOperate(TypeOperate.CONFIG_DEVICE_SERVER_ADDRESS, next, presenter) {

    override fun start() {
        super.start()
        // The presenter values are read here, on the calling thread, so the background work uses
        // what was set when the step started.
        val serial = presenter.deviceInfo.fullSerialNo
        val password = presenter.devicePassword
        val verifyCode = presenter.verifyCode
        Observable.fromCallable { configure(serial, password, verifyCode) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ error ->
                when (error) {
                    // 0 means every write went through. PASSWORD_ERROR also makes the view show
                    // the password error. Any other code, or an exception thrown in the callable,
                    // marks the step failed.
                    0 -> succeed()
                    PASSWORD_ERROR -> {
                        fail()
                        presenter.view.showPasswordError()
                    }
                    else -> fail()
                }
            }, { fail() })
    }

    /** 0 when the device took the settings, else the SADP error. */
    private fun configure(serial: String?, password: String, verifyCode: String): Int {
        val sadp = Sadp.getInstance()
        val platform = SADP_HCPLATFORM_STATUS_INFO()
        platform.byEnableHCPlatform = 1
        copy(password, platform.szPassword)
        // The first write turns platform access on. If it fails, the verify code is not sent and
        // this write's error code is returned.
        if (!sadp.SADP_SetDeviceConfig(serial, 8, platform, SADP_DEV_LOCK_INFO())) {
            return sadp.SADP_GetLastError()
        }
        // A blank verify code skips the second write, so only platform access is set.
        if (verifyCode.isNotBlank()) {
            val code = SADP_VERIFICATION_CODE_INFO()
            copy(password, code.szPassword)
            copy(verifyCode, code.szVerificationCode)
            if (!sadp.SADP_SetDeviceConfig(serial, 9, code, SADP_DEV_LOCK_INFO())) {
                return sadp.SADP_GetLastError()
            }
        }
        return 0
    }

    /**
     * Copies the text's UTF-8 bytes into a fixed-size field. A 12-byte password fills the first 12
     * bytes of a 16-byte field; a 20-byte one is cut to its first 16.
     */
    private fun copy(text: String, target: ByteArray) {
        val bytes = text.toByteArray()
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.size, target.size))
    }

    override fun canProceed(): Boolean = state == ResultOperate.SUCCESS

    /**
     * Null for any state other than the three listed, so no status text is given then.
     */
    override fun prepare(): Int? = when (state) {
        ResultOperate.ON_GOING -> R.string.add_repair_config_server_ongoing
        ResultOperate.SUCCESS -> R.string.add_repair_config_server_success
        ResultOperate.FAILED -> R.string.add_repair_config_server_failed
        else -> null
    }

    companion object {
        /** SADP_GetLastError: the admin password is wrong. */
        private const val PASSWORD_ERROR = 2024
    }
}
