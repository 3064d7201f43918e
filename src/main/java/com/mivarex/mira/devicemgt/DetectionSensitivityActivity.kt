/*
 * Lets the user read and change a device's motion-detection sensitivity with a slider, using one
 * of two back ends chosen by the device's "support_isapi" flag. When the flag is 1, loading and
 * saving go through DetectionSensitivityPresenter, which calls back showSensitivity or
 * showLoadError. Otherwise QueryAlgorithmTask and ConfigAlgorithmTask call the REST API on
 * background threads and end in the same view methods. Those methods set the slider, the level
 * label, the hint text and the picture. supportsIsapi must be set in onCreate before
 * refreshSensitivity runs, because every load and save branches on it.
 */
package com.mivarex.mira.devicemgt

import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.widget.CustomProgressBar
import com.videogo.app.BaseActivity
import com.videogo.camera.CameraInfoEx
import com.videogo.common.HikAsyncTask
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.bean.resp.AlgorithmInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.restful.model.BooleanResponse
import com.videogo.restful.model.devicemgr.QueryAlgorithmConfigResp
import com.videogo.widget.TitleBar
import unnamed.ApiRequestSender
import unnamed.CameraManager
import unnamed.ConfigAlgorithmRequest
import unnamed.DeviceManager
import unnamed.LogEvent
import unnamed.Logger2
import unnamed.QueryAlgorithmRequest

/**
 * Serves as the presenter's view and as listener for both the slider's live movement and its final
 * value.
 */
class DetectionSensitivityActivity : BaseActivity(), View.OnClickListener,
    DetectionSensitivityContract.DetectionSensitivityView, CustomProgressBar.OnGetSensityNumListener,
    CustomProgressBar.OnSlideSensitityNumListener {
    private lateinit var titleBar: TitleBar
    private lateinit var sensitivityBar: CustomProgressBar
    private lateinit var sensitivityImage: ImageView
    private lateinit var sensitivityText: TextView
    private lateinit var loadingLayout: LinearLayout
    private lateinit var errorLayout: RelativeLayout
    private lateinit var retryImage: ImageView

    /**
     * Read from the launching intent and passed unchanged to every lookup, task and presenter
     * call; it can be null.
     */
    private var deviceId: String? = null
    /**
     * May be null even when the device is found; a REST save then sends nothing and returns false.
     */
    private var cameraInfo: CameraInfoEx? = null

    private lateinit var presenter: DetectionSensitivityPresenter
    private val tag = "sensitity"

    private lateinit var netManager: ApiRequestSender
    private var queryTask: QueryAlgorithmTask? = null
    private var configTask: ConfigAlgorithmTask? = null
    /**
     * Stays false until onCreate reads the device flag, so only that call decides which back end
     * is used.
     */
    private var supportsIsapi = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and the layout inflation, so the screen is always portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detection_sensitiviy)
        titleBar = findViewById(R.id.title_bar)
        sensitivityBar = findViewById(R.id.device_sensitity_bar)
        sensitivityImage = findViewById(R.id.detection_sensitity_iv)
        sensitivityText = findViewById(R.id.detection_sensitity_tv)
        loadingLayout = findViewById(R.id.load_normal_layout)
        errorLayout = findViewById(R.id.loading_retry_ll)
        retryImage = findViewById(R.id.retry_iv)
        retryImage.setOnClickListener(this)
        // The slider reports two events: the final value, which triggers a save, and sliding,
        // which only refreshes the labels.
        sensitivityBar.setOnGetSensityNumListener(this)
        sensitivityBar.setmOnSlideSensitityNumListener(this)
        titleBar.setTitle(R.string.move_detection_sensitivity)
        titleBar.addBackButton(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        presenter = DetectionSensitivityPresenter(this)
        netManager = ApiRequestSender.getInstance()

        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        cameraInfo = CameraManager.getInstance().getCameraInfo(deviceId)
        val device: DeviceInfoEx? = DeviceManager.getInstance().getDeviceBySerial(deviceId)
        // An unknown serial closes the screen before any load starts, so refreshSensitivity never
        // runs without a device.
        if (device == null) {
            finish()
            return
        }
        // Only the exact value 1 selects the presenter path; any other value uses the REST tasks.
        supportsIsapi = device.getIntValue("support_isapi") == 1
        refreshSensitivity()
    }

    /**
     * Receives the slider's final value and saves it. The labels are not changed here, since
     * sliding has already updated them.
     */
    override fun onSensitivityChanged(sensitivity: Int) {
        Logger2.debug(tag, "灵敏度的值为:$sensitivity")
        OblatixLog.log(LogEvent(140006))

        // ISAPI devices are configured through the presenter, others through the REST API
        if (supportsIsapi) {
            presenter.setSensitivity(deviceId, sensitivity)
            return
        }

        // The level is sent as a decimal string, for example 5 becomes "5". The task is kept in a
        // field so onDestroy can cancel it.
        configTask = ConfigAlgorithmTask(sensitivity.toString())
        configTask!!.execute()
    }

    /**
     * Reloads the value, then hides the error layout until the result decides which layout to
     * show.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.retry_iv) {
            refreshSensitivity()
            errorLayout.visibility = View.GONE
        }
    }

    /**
     * Gives live feedback while dragging; nothing is saved until onSensitivityChanged.
     */
    override fun onSensitivitySliding(sensitity: Int) {
        updateSensitivityUi(sensitity.toFloat())
    }

    /**
     * Maps the value into three bands: up to 2 is low, above 2 up to 4 is middle, above 4 up to 6
     * is high. For example, 3 gives middle and 5 gives high. A value above 6 matches no branch, so
     * the label, text and picture stay as they were.
     */
    private fun updateSensitivityUi(sensityNum: Float) {
        when {
            sensityNum <= 2.0 -> {
                sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_low))
                sensitivityText.text = getString(R.string.detection_sensitity_hint_low)
                sensitivityImage.setBackgroundResource(R.drawable.detetion_sensitivity_low_iv)
            }

            sensityNum <= 4.0 -> {
                sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_middle))
                sensitivityText.text = getString(R.string.detection_sensitity_hint_middle)
                sensitivityImage.setBackgroundResource(R.drawable.detetion_sensitivity_middle_iv)
            }

            sensityNum <= 6.0 -> {
                sensitivityBar.setmSensitityLevelStr(getString(R.string.detection_sensitity_high))
                sensitivityText.text = getString(R.string.detection_sensitity_hint_high)
                sensitivityImage.setBackgroundResource(R.drawable.detetion_sensitivity_high_iv)
            }
        }
    }

    /**
     * Only a save that is still running is cancelled; cancel(true) lets its background thread be
     * interrupted.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (configTask != null && configTask!!.status == AsyncTask.Status.RUNNING) {
            configTask!!.cancel(true)
        }
    }

    private fun refreshSensitivity() {
        if (supportsIsapi) {
            presenter.loadSensitivity(deviceId)
            return
        }

        // A new task is created for each load, and deviceId is its single argument.
        QueryAlgorithmTask().execute(deviceId)
    }

    /**
     * Called by both back ends. The string is parsed as Int for the slider and as Float for the
     * bands, so "3" puts the slider at 3 and selects middle. A non-integer such as "4.5" throws in
     * toInt before the labels change. The exception is only printed, so the normal layout shows
     * with the old slider state.
     */
    override fun showSensitivity(sensitivity: String) {
        loadingLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        try {
            sensitivityBar.setSensitityNum(sensitivity.toInt())
            updateSensitivityUi(sensitivity.toFloat())
        } catch (exception: NumberFormatException) {
            exception.printStackTrace()
        }
    }

    /**
     * The error layout holds the retry image, whose click runs refreshSensitivity again.
     */
    override fun showLoadError() {
        loadingLayout.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the wait dialog around one query and turns an empty result into the error layout.
     */
    private inner class QueryAlgorithmTask : HikAsyncTask<String?, Void, String?>() {
        override fun doInBackground(vararg deviceIds: String?): String? {
            return queryAlgorithmConfig(*deviceIds)
        }

        override fun onPreExecute() {
            super.onPreExecute()
            showWaitDialog()
        }

        override fun onPostExecute(sensitivity: String?) {
            dismissWaitDialog()
            // Null and "" are treated alike here, so a failed request and a response without a
            // type-"0" entry both show the load error.
            if (!TextUtils.isEmpty(sensitivity)) {
                showSensitivity(sensitivity!!)
            } else {
                showLoadError()
            }
        }

        /**
         * Only the first id is sent. A VideoGoNetSDKException is printed and leaves the list null,
         * so the method returns "".
         */
        private fun queryAlgorithmConfig(vararg deviceIds: String?): String? {
            var queryAlgorithmResp: List<AlgorithmInfo?>? = null
            try {
                val queryAlgoRequest = QueryAlgorithmRequest(netManager, deviceIds[0])
                queryAlgorithmResp = netManager.requester
                    .request(
                        queryAlgoRequest,
                        "/api/device/queryAlgorithmConfig",
                        QueryAlgorithmConfigResp()
                    ) as List<AlgorithmInfo?>?
            } catch (exception: VideoGoNetSDKException) {
                exception.printStackTrace()
            }

            // Starting from "" means that no matching entry gives an empty result. If several
            // entries have type "0", the last one wins.
            var sensitivity: String? = ""
            if (queryAlgorithmResp != null) {
                for (item in queryAlgorithmResp) {
                    if (item != null && TextUtils.equals(item.type, "0")) {
                        sensitivity = item.value
                    }
                }
            }

            return sensitivity
        }
    }

    /**
     * The save result is ignored: onPostExecute only closes the dialog, so the slider keeps the
     * user's position whether or not the device accepted it.
     */
    private inner class ConfigAlgorithmTask(private val sensitivityLevel: String) :
        HikAsyncTask<Void, Void, Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean {
            return configAlgorithm()
        }

        override fun onPreExecute() {
            super.onPreExecute()
            showWaitDialog()
        }

        override fun onPostExecute(result: Boolean?) {
            dismissWaitDialog()
        }

        private fun configAlgorithm(): Boolean {
            return try {
                // Without camera info nothing is sent and the save counts as failed; only
                // VideoGoNetSDKException is caught below.
                val calgorithmType = (cameraInfo ?: return false).getAlgorithmType()
                // The algorithm type comes from cameraInfo and is sent with deviceId and the
                // level. The response is cast to Boolean and returned as the outcome.
                val resonse = netManager.requester
                    .request(
                        ConfigAlgorithmRequest(
                            netManager, deviceId, calgorithmType, sensitivityLevel
                        ), "/api/device/configAlgorithm", BooleanResponse()
                    ) as Boolean
                resonse
            } catch (exception: VideoGoNetSDKException) {
                exception.printStackTrace()
                false
            }
        }
    }
}
