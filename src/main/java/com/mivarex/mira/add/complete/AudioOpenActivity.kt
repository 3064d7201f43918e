/*
 * Lets the user switch a device's sound collection on or off during post-add setup. It works with
 * AudioOpenPresenter through AudioOpenContract.View2. refreshSwitchStatus asks the presenter to
 * load the status, and the result comes back through onSwitchStatusLoaded or onLoadError. A tap on
 * the switch sends the opposite value through DeviceSettingManager, and the outcome comes back
 * through onSwitchStatusChanged or onSwitchError. The skip and complete buttons both hand control
 * to CompleteProcessController with OPEN_AUDIO as the current step.
 */
package com.mivarex.mira.add.complete

import com.mivarex.mira.util.ActivityUtils
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.add.commons.widget.HikSwitchButton
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.restful.bean.resp.DeviceSwitchStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.widget.TitleBar
import java.util.concurrent.Callable
import unnamed.CameraManager
import unnamed.DeviceManager
import unnamed.DeviceSettingManager
import unnamed.IntentHelper
import rx.Observable
import com.mivarex.mira.R
import rx.Subscriber

class AudioOpenActivity : BaseActivity(), AudioOpenContract.View2 {
    /**
     * Created lazily on first use, so it exists from the first refreshSwitchStatus call onward.
     */
    private val presenter: AudioOpenPresenter by lazy {
        AudioOpenPresenter(this)
    }

    /**
     * Holds an empty string until onCreate reads the intent extra.
     */
    private var deviceSerial = "";
    private var deviceInfo: DeviceInfoEx? = null
    /**
     * Last loaded status of the sound-collection switch. It stays null until a load succeeds and
     * is updated after each successful change.
     */
    private var switchStatus: DeviceSwitchStatus? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_open)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_audio_open)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        // Skipping and completing both call startProcess for OPEN_AUDIO. Neither writes the switch
        // state.
        findViewById<TitleBar>(R.id.title_bar).addRightButton(getString(R.string.add_process_skip), View.OnClickListener {
            CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.OPEN_AUDIO,this,deviceInfo!!)
        })

        findViewById<View>(R.id.complete_btn).setOnClickListener {
            CompleteProcessController.startProcess(CompleteProcessController.SimpleSetItem.OPEN_AUDIO,this,deviceInfo!!)
        }

        findViewById<HikSwitchButton>(R.id.sound_collect_btn).setOnClickListener {
            // Requests the opposite of the known state. A status of 1 requests 0, and a status of
            // 0, or one that never loaded, requests 1.
            val i = if (switchStatus == null || switchStatus!!.status != 1) 1 else 0


            val deviceModel: DeviceModel? = deviceInfo?.getDeviceModel();

            // A camera record is looked up only for camera models. Channel 1 is used when there is
            // no camera record.
            val camera: CameraInfoEx? = if (deviceModel?.isCamera() == true) {
                CameraManager.getInstance().getCameraBySerial(deviceInfo?.getDeviceSerial())
            } else {
                null
            }

            val channel = if (null != camera) camera.getChannelNo() else (1)


            // These locals are captured by the callable and the subscriber. The local switchStatus
            // hides the field, so the callbacks report the requested Int value.
            val serial = this.deviceSerial
            val switchStatus = i
            presenter.view.showWaitingDialog()


            presenter.subscribeAsync(
                Observable.fromCallable(Callable<Boolean> {
                    // Writes switch type 22, the same type AudioOpenPresenter reads. The callable
                    // yields true whenever this call returns without throwing.
                    DeviceSettingManager.getInstance().setSwitchStatus(serial,switchStatus,22,channel)
                    return@Callable true
                }),
                object : Subscriber<Boolean>() {
                    override fun onCompleted() {

                    }


                    override fun onNext(t: Boolean?) {
                        presenter.view.dismissWaitingDialog()
                        if (t == true) {
                            presenter.view.onSwitchStatusChanged(switchStatus)
                        } else {
                            presenter.view.onSwitchError(switchStatus, 100000)
                        }
                    }

                    // Only a VideoGoNetSDKException turns into an onSwitchError call. For any
                    // other error, the waiting dialog is dismissed and nothing else is reported.
                    override fun onError(t: Throwable?) {
                        presenter.view.dismissWaitingDialog()
                        if (null != t && t is VideoGoNetSDKException) {
                            val error = t.errorCode
                            presenter.view.onSwitchError(switchStatus, error)
                        }
                    }

                }
            )
        }

        findViewById<View>(R.id.sound_collect_retry).setOnClickListener {
            refreshSwitchStatus()
        }

        // The button reads "next" when another setup step follows OPEN_AUDIO, and "complete"
        // otherwise.
        var theNextType = CompleteProcessController.getNextProcess(CompleteProcessController.SimpleSetItem.OPEN_AUDIO)
        if (theNextType != null) {
            findViewById<Button>(R.id.complete_btn).setText(R.string.hc_public_next_button_txt)
        } else {
            findViewById<Button>(R.id.complete_btn).setText(R.string.complete_txt)
        }

        deviceSerial = IntentHelper.getStringExtra2(
            intent,
            "key_device_id"
        )

        deviceInfo = DeviceManager.getInstance()
            .getDeviceBySerial(deviceSerial)
        // The listeners above are already set, but the activity closes before any status load when
        // the serial has no device.
        if (deviceInfo == null) {
            finish()
            return
        }

        refreshSwitchStatus()
    }

    /**
     * Shows only the progress bar while loading. The switch or the retry icon appears again once
     * the presenter calls back.
     */
    private fun refreshSwitchStatus() {
        findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.sound_collect_retry).visibility = View.GONE
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).visibility = View.GONE
        presenter.fetchSwitchStatus(deviceSerial)
    }

    /**
     * After a load failure, the retry icon replaces the switch. Code 99991 and any code not listed
     * show the same toast, while 99997 and 106002 go to the ActivityUtils session and terminal
     * handlers.
     */
    override fun onLoadError(errorCode: Int) {
        findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        findViewById<ImageView>(R.id.sound_collect_retry).visibility = View.VISIBLE
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).visibility = View.GONE
        when (errorCode) {
            99991 -> {
                this.showToast(R.string.load_fail_networkexception)
            }
            99997 -> {
                ActivityUtils.handleSessionError(this)
            }
            106002 -> {
                ActivityUtils.handleTerminalException(this)
            }
            else -> {
                this.showToast(R.string.load_fail_networkexception)
            }
        }
    }

    /**
     * The stored status decides the value the next tap sends. The switch shows as on only when
     * status equals 1.
     */
    override fun onSwitchStatusLoaded(status: DeviceSwitchStatus) {
        switchStatus = status
        if (null != findViewById<ProgressBar>(R.id.progressbar)) findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        if (null != findViewById<ImageView>(R.id.sound_collect_retry)) findViewById<ImageView>(R.id.sound_collect_retry).visibility = View.GONE
        if (null != findViewById<HikSwitchButton>(R.id.sound_collect_btn)) findViewById<HikSwitchButton>(R.id.sound_collect_btn).visibility = View.VISIBLE
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).setStatus(status.status == 1)
    }



    /**
     * status is the value that was requested. It chooses between the enable and disable wording of
     * the toast for 99991 and for codes not listed.
     */
    override fun onSwitchError(status: Int, errorCode: Int) {
        when (errorCode) {
            99991 -> {
                if (status == 1) {
                    this.showToast(R.string.enable_fause_network)
                } else {
                    this.showToast(R.string.disable_fause_network)
                }
            }
            99997 -> {
                ActivityUtils.handleSessionError(this)
            }
            106002 -> {
                ActivityUtils.handleTerminalException(this)
            }
            else -> {
                if (status == 1) {
                    this.showToast(R.string.enable_fause_exception)
                } else {
                    this.showToast(R.string.disable_fause_exception)
                }
            }
        }
    }

    /**
     * Updating the cached status keeps the next tap's toggle correct. If no status ever loaded,
     * only the switch display changes.
     */
    override fun onSwitchStatusChanged(status: Int) {
        if (null != switchStatus) {
            switchStatus!!.status = status
        }
        findViewById<HikSwitchButton>(R.id.sound_collect_btn).setStatus(status == 1)
    }
}
