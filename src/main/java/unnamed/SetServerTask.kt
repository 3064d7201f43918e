/*
 * Enables the platform setting on the device over SADP. It fills a SADP_HCPLATFORM_STATUS_INFO
 * with the enable flag and the password, then sends it through SADP_SetDeviceConfig with command 8
 * and a fresh lock-info object. It returns the call's success together with SADP's last error
 * code, and it reads the presenter's checked flag only for logging.
 */
package unnamed

import android.util.Log
import com.hikvision.sadp.SADP_DEV_LOCK_INFO
import com.hikvision.sadp.SADP_HCPLATFORM_STATUS_INFO
import com.mivarex.mira.add.component.activate.ActivateContract
import java.util.concurrent.Callable

class SetServerTask(private val presenter: ActivatePresenter, private val password: String) : Callable<ActivateContract.SetServerResult> {


    override fun call(): ActivateContract.SetServerResult {
        val result = ActivateContract.SetServerResult()
        val manager = ActivateManager.getInstance()
        val fullSerialNo = presenter.deviceInfo.fullSerialNo
        val info = SADP_HCPLATFORM_STATUS_INFO()
        info.dwSize = 152
        info.byEnableHCPlatform = 1
        // Copies the password's UTF-8 bytes, up to the size of szPassword.
        val passwordBytes = this.password.toByteArray()
        System.arraycopy(passwordBytes, 0, info.szPassword, 0, minOf(passwordBytes.size, info.szPassword.size))
        // A new lock-info object replaces the one shared on ActivateManager before each call and
        // is passed to SADP_SetDeviceConfig.
        manager.devLockInfo = SADP_DEV_LOCK_INFO()
        val success = manager.sadp.SADP_SetDeviceConfig(fullSerialNo, 8, info, manager.devLockInfo)
        if (success) {
            Log.e("asdp", "setDeviceHikServer sadp SADP_SET_HCPLATFORM_STATUS success")
        } else {
            Log.e("asdp", "sadp SADP_SET_VERIFICATION_CODE fail,iError:" + manager.sadp.SADP_GetLastError())
        }
        result.success = success
        // Read after the call whether it succeeded or not, so on success this carries whatever
        // SADP last reported.
        result.resultCode = ActivateManager.getInstance().sadp.SADP_GetLastError()
        LogHelper2.logDebug("ActivateActivity", "开启hc服务第二步 lastErrorCode: " + ActivateManager.getInstance().sadp.SADP_GetLastError() + " isDeviceConfig: " + presenter.checked)
        return result
    }
}
