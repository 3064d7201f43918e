/*
 * Makes up to three activation attempts with the given password on the calling thread. After each
 * attempt it refills one shared ActivateResult with ActivateManager's result code, last error name
 * and SADP last error. It returns whatever the last attempt left there.
 */
package unnamed

import com.mivarex.mira.add.component.activate.ActivateContract
import java.util.concurrent.Callable

class ActivateRetryTask(private val presenter: ActivatePresenter, private val password: String) : Callable<ActivateContract.ActivateResult> {

    private val retryCount = 3

    override fun call(): ActivateContract.ActivateResult {
        val result = ActivateContract.ActivateResult()
        ActivateManager.getInstance()
        for (i in 0 until retryCount) {
            // When the presenter has lost its view, the loop ends at once, and the result keeps
            // its initial values if no attempt ran.
            presenter.view ?: break
            LogHelper2.logInfo("ActivateManager", "doInBackground aaa i=$i" +
                    "serialNo:" + presenter.deviceInfo.fullSerialNo)

            result.resultCode = ActivateManager.getInstance().activate(presenter.deviceInfo.fullSerialNo, password)
            result.message = ActivateManager.getInstance().getLastErrorName()
            result.subCode = ActivateManager.getInstance().sadp.SADP_GetLastError()
            LogHelper2.logInfo("ActivateManager", "doInBackground aaa i=$i" +
                    "errorName=" + result.message + ",errorCode = "
                    + result.subCode + ",cuurent resultCode = " + result.resultCode)
            if (result.resultCode == 1) {
                result.success = true
                break
            } else {
                // subCode 2020 ends the loop with the failure as reported. 2021 is rewritten to
                // resultCode 1 with success set. Any other subCode leads to another attempt until
                // retryCount is used up.
                when (result.subCode) {
                    2020 -> {

                        break
                    }
                    2021 -> {

                        result.resultCode = 1
                        result.success = true
                        break
                    }
                }
            }
        }
        return result
    }
}
