/*
 * Sends the password and verification code to the device through SADP_SetDeviceConfig with command
 * 9, but only while the presenter's checked flag is false. It returns SADP's last error code, or 0
 * when the step is skipped. SetPasswordSubscriber reads checked right afterward to decide whether
 * to start SetServerTask.
 */
package unnamed

import android.util.Log
import com.hikvision.sadp.SADP_DEV_LOCK_INFO
import com.hikvision.sadp.SADP_VERIFICATION_CODE_INFO
import java.util.concurrent.Callable

class SetVerificationCodeTask(private val presenter: ActivatePresenter, private val password: String, private val verificationCode: String) : Callable<Int> {

    override fun call(): Int {
        var lastErrorCode = 0
        // Once an earlier call has succeeded and set checked, later calls skip the device call and
        // return 0.
        if (!presenter.checked) {
            val manager = ActivateManager.getInstance()
            val fullSerialNo = presenter.deviceInfo.fullSerialNo
            val info = SADP_VERIFICATION_CODE_INFO()
            // A fresh lock-info object replaces the one shared on ActivateManager and is filled by
            // this call.
            manager.devLockInfo = SADP_DEV_LOCK_INFO()
            info.dwSize = 160
            // Both copies use the encoded byte length as the byte count, clipped to the field size.
            password.toByteArray().let { System.arraycopy(it, 0, info.szPassword, 0, minOf(it.size, info.szPassword.size)) }
            verificationCode.toByteArray().let { System.arraycopy(it, 0, info.szVerificationCode, 0, minOf(it.size, info.szVerificationCode.size)) }
            val setVerificationCodeBoolean = manager.sadp.SADP_SetDeviceConfig(fullSerialNo, 9, info, manager.devLockInfo)
            if (setVerificationCodeBoolean) {
                Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE success")
            } else {
                Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE fail,iError:" + manager.sadp.SADP_GetLastError())
            }
            // checked becomes true only when this call succeeds, and that gates the server step.
            presenter.checked = setVerificationCodeBoolean
            lastErrorCode = ActivateManager.getInstance().sadp.SADP_GetLastError()
            LogHelper2.logDebug("ActivateActivity", "开启hc服务 lastErrorCode: " + lastErrorCode + " isDeviceConfig: " + presenter.checked)
        }
        return lastErrorCode
    }


}
