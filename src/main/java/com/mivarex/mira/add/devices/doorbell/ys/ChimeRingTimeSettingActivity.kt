/*
 * Lets the user pick a duration in seconds on a seek bar and saves it, together with the chime
 * type passed in, through ChimeNoInstallPresenter. onCreate reads the serial, type, duration and
 * page origin from intent extras, and ends the page if no device matches the serial. The next
 * button sends the seek bar's value. On success the confirmed duration is posted on the EventBus,
 * and pageFrom decides whether pages are closed or the completion process starts. On failure the
 * seek bar falls back to the last confirmed duration.
 */
package com.mivarex.mira.add.devices.doorbell.ys

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.add.complete.CompleteProcessController
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.device.doorbell.ChimeInfo
import com.videogo.widget.SimpleSeekBarView

import kotlinx.android.synthetic.main.electronic_ring_setting_activity.*

import org.greenrobot.eventbus.EventBus

import unnamed.ActivityStack
import unnamed.DeviceManager
import com.mivarex.mira.R as ResourceIds

@Route(path = "/addModule/doorbell/chime/ringtime/setting")
class ChimeRingTimeSettingActivity : BaseActivity(), ChimeNoInstallContract.ChimeNoInstallView {

    private var deviceId: String = ""
    private var chimeType: Int = 0
    /**
     * Last confirmed duration in seconds. It is replaced by 5 when the extra is zero or negative,
     * and changes afterwards only on success, so onOperationFailed can roll the seek bar back to
     * it.
     */
    private var chimeDuration: Int = 0
    private var deviceInfo: DeviceInfoEx? = null
    /**
     * Page origin. A value of 2 relabels the button as complete and makes success close pages
     * instead of starting the completion process.
     */
    private var pageFrom: Int = 0

    /**
     * Created on the first button click, after onCreate has filled the fields it is later given.
     */
    private val presenter by lazy {
        ChimeNoInstallPresenter(view = this, context = this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds.layout.electronic_ring_setting_activity)
        deviceId = intent.getStringExtra("key_device_id")
        chimeType = intent.getIntExtra("key_chime_type",0)
        chimeDuration = intent.getIntExtra("key_chime_duration",0)
        pageFrom = intent.getIntExtra("key_page_from",0)
        // A serial with no matching device ends the page before any view is set up.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)

        if (deviceInfo == null) {
            finish()
            return
        }
        title_bar?.setTitle(ResourceIds.string.chime_ring_time)

        title_bar?.addBackButton(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        if (pageFrom == 2){
            btn_next?.setText(ResourceIds.string.complete_txt)
        }
        btn_next.setOnClickListener {
            // Falls back to 0 when the seek bar view is absent.
            var time:Int = move_control?.speed ?: 0
            presenter.setChimeInfo(deviceId,chimeType,time)
        }
        // Example: a missing or zero duration extra makes the seek bar start at 5 and show "5s".
        if (chimeDuration <= 0){
            chimeDuration = 5
        }
        move_control?.speed = chimeDuration
        move_control?.setStatusText("${chimeDuration}${"s"}")
        // The change and move callbacks both set the status label to the reported value followed
        // by "s".
        move_control?.setOnSpeedChangListener(object : SimpleSeekBarView.OnSpeedChangeListener{
            override fun onSpeedChanged(speed: Int) {
                move_control!!.setStatusText("${speed}${"s"}")
            }
        })
        move_control?.setOnSpeedMoveListener(object : SimpleSeekBarView.OnSpeedMoveListener{
            override fun onSpeedMoved(speed: Int) {
                move_control?.setStatusText("${speed}${"s"}")
            }
        })

    }

    /**
     * Records the server-accepted duration so a later failure rolls back to this value.
     */
    override fun onChimeSetSucceeded(duration: Int) {
        chimeDuration = duration
        // ChimeTypeSelectActivity.onUpdateChimeInfo subscribes to ChimeInfo posts and stores this
        // one.
        EventBus.getDefault().post(ChimeInfo(chimeDuration,chimeType))
        when(pageFrom){
            2 -> {
                ActivityStack.getInstance().finishActivitiesOf(ChimeNoInstallActivity::class.java)
                finish()
            }
            else -> {
                // deviceInfo is non-null here because onCreate finishes the page when the lookup
                // fails.
                CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.CHIME_SET, this, deviceInfo!!, pageFrom)
            }
        }
    }


    /**
     * Restores both the seek bar position and its label to the last confirmed duration before
     * reporting the failure.
     */
    override fun onOperationFailed() {
        move_control?.speed = chimeDuration
        move_control?.setStatusText("${chimeDuration}${"s"}")
        showToast(ResourceIds.string.hc_public_operational_fail)
    }
}
