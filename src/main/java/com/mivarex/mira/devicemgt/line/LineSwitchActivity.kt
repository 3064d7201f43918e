/*
 * Screen with one on/off switch for a device's line link, started with the current status and
 * device id as intent extras. A tap asks DeviceRepository for the opposite status and parks the
 * requested value on the presenter, so ToggleSubscriber can apply it on success. Returning to the
 * screen re-reads the status through StatusQuerySubscriber. switchStatus holds the last applied
 * value, and leaving by the title bar or the back key returns it under switch_status_key with
 * RESULT_OK.
 */
package com.mivarex.mira.devicemgt.line

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.activity_line_switch.*
import rx.Observable
import unnamed.DeviceRepository

class LineSwitchActivity : BaseActivity(), LineSwitchContract.LineSwitchView {
    /**
     * 1 means on; any other value shows the switch as off.
     */
    private var switchStatus = 0
    private var firstResume = true
    private var deviceId : String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_line_switch)
        switchStatus = intent.getIntExtra("switch_status_key", 0)
        deviceId = intent.getStringExtra("switch_device_key")
        presenter = LineSwitchPresenter(this, this, deviceId, switchStatus)
        title_bar.setTitle(R.string.line_link)
        title_bar.addBackButton(View.OnClickListener {
            val intent = Intent()
            intent.putExtra("switch_status_key", switchStatus)
            setResult(RESULT_OK, intent)
            finish()
        })

        sw_btn.setOnClickListener {
            presenter?.let {
                // Example: 0 sends 1, while 1 or any other value, such as 2, sends 0.
                val status = if(switchStatus == 0) 1 else 0
                // switchStatus itself changes only when the subscriber calls setSwitchState after
                // success.
                it.status = status
                it.view.showWaitingDialog()
                it.subscribeAsync(DeviceRepository.setLineSwitchStatus(it.deviceId, status).rxGet() as Observable<Any?>, ToggleSubscriber(it))
            }
        }
        sw_btn.setChecked(switchStatus == 1, false)
    }

    private var presenter : LineSwitchPresenter? = null
    override fun onResume() {
        super.onResume()
        // the first resume follows onCreate; later ones reload the status
        if(firstResume) {
            firstResume = false
        } else {
            presenter?.let {
                it.subscribeAsync(DeviceRepository.getLineSwitchStatus(it.deviceId).rxGet() as Observable<Any?>, StatusQuerySubscriber(it))
            }
        }
    }

    override fun setSwitchState(status: Int, checkAble: Boolean) {
        switchStatus = status
        // Updating the field first keeps the returned result in step with the switch.
        sw_btn.setChecked(switchStatus == 1, checkAble)
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("switch_status_key", switchStatus)
        // The result is set before super, which finishes the activity.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    companion object
}
