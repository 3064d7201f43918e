/*
 * Handles the answer to a sensitivity save. On success the screen shows the value that was sent,
 * not one read back from the server; on failure a toast reports that the operation failed.
 */
package com.mivarex.mira.devicemgt

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.R

class SensitivityResultListener(private val presenter: ShareDeviceSettingPresenter, private val sensitivity: Int) : AsyncListener<Any?, Throwable>() {
    override fun onResult(result: Any?, from: From?) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showSensitivity(sensitivity)
    }

    override fun onError(error: Throwable?) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showToast(R.string.hc_public_operational_fail)
    }
}
