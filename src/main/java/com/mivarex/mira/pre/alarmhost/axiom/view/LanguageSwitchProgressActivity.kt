/*
 * Shows the progress of a device language switch in portrait orientation. On create it registers
 * with EventBus and builds its presenter, which takes the DeviceInfoEx cached in
 * DeviceUpgradePoller, then starts polling on that object. Each UpgradeProgressEvent, handled on
 * the main thread, rereads status and progress from the shared object and passes them to
 * updateProgress. Statuses 17, 2 and 3 end the screen with RESULT_OK and the status as an extra,
 * for the caller that opened it with request code 1.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.eventbus.UpgradeProgressEvent
import com.videogo.widget.TitleBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.DeviceUpgradePoller
import org.greenrobot.eventbus.Subscribe
class LanguageSwitchProgressActivity : BaseAxiomActivity(), LanguageSwitchProgressContract.View {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_switch_progress)
        EventBus.getDefault().register(this)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.switch_language)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        presenter = LanguageSwitchProgressPresenter(this)
        // Must follow the presenter's creation, since the polled object comes from the presenter.
        DeviceUpgradePoller.startUpgradePolling(presenter!!.deviceInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in onCreate; otherwise EventBus would keep holding this Activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upgradeProgress(event: UpgradeProgressEvent?) {
        // The event's contents are ignored; the values come from the shared DeviceInfoEx instead.
        val presenter = this.presenter!!
        presenter.view.updateProgress(
            presenter.deviceInfo?.getUpgradeStatus(),
            presenter.deviceInfo?.upgradeProgress
        )
    }

    /**
     * 更新升级状态及进度
     *
     * @param status   升级状态
     * @param progress 升级百分比
     */
    override fun updateProgress(status: Int?, progress: Int?) {
        // A null status is treated as 14, which shows the waiting text, and a null progress is
        // treated as 0.
        val upgradeStatus = status ?: 14
        val upgradeProgress = progress ?: 0

        when (upgradeStatus) {
            14 -> {
                findViewById<ProgressBar>(R.id.one_progressbar)!!.setProgress(0)
                findViewById<TextView>(R.id.one_upgrade_status_progress_tv).setText(R.string.upgrade_status_waiting)
            }
            0 -> {
                findViewById<ProgressBar>(R.id.one_progressbar)!!.setProgress(upgradeProgress)
                findViewById<TextView>(R.id.one_upgrade_status_progress_tv).setText(R.string.language_switching)
            }
            1 -> {
                findViewById<ProgressBar>(R.id.one_progressbar)!!.setProgress(100)
                findViewById<TextView>(R.id.one_upgrade_status_progress_tv).setText(R.string.language_switch_done_reboot)
            }
            // The extra carries the raw status argument. Statuses not listed here leave the screen
            // unchanged.
            17, 2, 3 -> {
                val returnIntent = Intent()
                returnIntent.putExtra("com.videogoEXTRA_UPGRADE_STATUS", status)
                setResult(RESULT_OK, returnIntent)
                finish()
            }
            else -> {}
        }
    }

    /**
     * Assigned in onCreate and null before that.
     */
    private var presenter: LanguageSwitchProgressPresenter? = null
}
