/*
 * Lets the user pick a range within a 130-second window of recorded camera footage, preview it,
 * and download it. The activity reads its inputs from companion fields that must be set before
 * launch. It builds a range seek bar marked with blocks for recorded files, hands preview to
 * PlaybackPresenter and starts downloads through MediaDownloadManager together with
 * DownloadPresenter's timer. The presenters call back through the view methods to switch the play
 * button, loading and error overlays. Download progress and outcome arrive on the main thread as
 * EventBus PlaybackDownloadEvents, and onDestroy clears the shared companion fields.
 */
package com.mivarex.mira.playback.download

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.elvoro.iVMS.business.component.play.util.SdCardUtils
import com.mivarex.mira.playback.widget.DownloadTipDialog
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.camera.CameraInfoEx
import com.videogo.common.NetworkManager
import com.videogo.constant.Constant
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.PlaybackDownloadEvent
import com.videogo.remoteplayback.DoubleSlideSeekBar
import com.videogo.remoteplayback.RemoteFileInfo
import com.videogo.remoteplayback.RemoteFileSearch
import com.videogo.util.Utils
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.ProgressButton
import com.videogo.widget.TitleBar
import com.ys.ysplayer.remoteplayback.MediaDownload
import com.ys.ysplayer.remoteplayback.MediaDownloadManager
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import com.mivarex.mira.R
import unnamed.LocalInfo
import unnamed.PreferenceKeys
import unnamed.TimeUtils
import org.greenrobot.eventbus.Subscribe

class PlaybackDownloadActivity : BaseActivity(), DownloadContract.DownloadView, PlaybackContract.PlaybackView {

    /**
     * Starts true, so events that arrive before the first onResume still show toasts. onPause
     * clears it, so download results that arrive after leaving the screen update only the button
     * and show no toast.
     */
    private var isResumed: Boolean = true
    /**
     * The window start in epoch milliseconds, from TimeUtils.getDownloadStartTime(entryTime). Seek
     * bar positions and fill blocks are seconds relative to it.
     */
    private var startTime: Long = 0
    private var windowEnd: Long = 0
    /**
     * The current selection in epoch milliseconds. The seek bar listener writes it, and preview,
     * download and canStartDownload read it. It starts as the whole window.
     */
    private var selectedStart: Long = 0
    private var selectedEnd: Long = 0
    /**
     * lateinit because onCreate can finish before these are created; onDestroy guards with
     * isInitialized for that path.
     */
    private lateinit var playbackPresenter: PlaybackPresenter
    private lateinit var downloadPresenter: DownloadPresenter

    override fun getTextureView(): TextureView = findViewById(R.id.texture_view)

    public override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.playback_download_activity)
        // An entry time of 0, as left by a previous instance's onDestroy, gives nothing to show.
        // The activity therefore closes before it registers for events or builds any views.
        if (entryTime == 0L) {
            finish()
            return
        }
        // Needed for onEventMainThread to receive download events; onDestroy unregisters.
        EventBus.getDefault().register(this)
        startTime = TimeUtils.getDownloadStartTime(entryTime)
        selectedStart = startTime
        // The selectable range covers 130 seconds from the start time
        windowEnd = startTime + 130000
        selectedEnd = windowEnd
        // The presenters must exist before setupPlayback runs, because it calls
        // playbackPresenter.prepareDownload.
        playbackPresenter = PlaybackPresenter(this)
        downloadPresenter = DownloadPresenter(this)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.common_download)
        findViewById<TitleBar>(R.id.title_bar).addBackButton(object : View.OnClickListener {
            public override fun onClick(view: View) {
                onBackPressed()
            }
        })
        setupPlayback()
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).setOnRangeListener(object : DoubleSlideSeekBar.OnRangeListener {
            // left and right are seconds from startTime, and any range change stops the preview
            // first. Example: left 20.5 and right 60 give selectedStart = startTime + 20500 and
            // selectedEnd = startTime + 60000.
            public override fun onRangeChanged(left: Float, right: Float) {
                playbackPresenter.stopPlayback()
                onPlayStopped()
                selectedStart = startTime + (left * 1000).toLong()
                selectedEnd = startTime + (right * 1000).toLong()
                // The span is truncated to whole seconds, so 10.9 s counts as 10 and shows the
                // toast. The selection is kept either way; canStartDownload applies its own 3000
                // ms minimum of recorded time.
                if ((right - left).toInt() <= 10) {
                    showToast(getString(R.string.playback_download_min_time, 10))
                }
            }
        })
        findViewById<ProgressButton>(R.id.download_btn).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                val downloadButton: ProgressButton? = findViewById(R.id.download_btn)
                if (downloadButton != null) {
                    // While the button shows progress, taps are ignored, so a second tap during a
                    // download does nothing. canStartDownload shows its own toast or dialog when
                    // it refuses.
                    if (!downloadButton.progressing && canStartDownload(this@PlaybackDownloadActivity)) {
                        playbackPresenter.stopPlayback()
                        onPlayStopped()
                        val presenter: DownloadPresenter = downloadPresenter
                        // These locals shadow the fields of the same names. They hold the
                        // selection, not the window start.
                        val startTime: Long = selectedStart
                        val endTime: Long = selectedEnd
                        // The task covers exactly the selected range on the presenter's device and
                        // camera.
                        val params: MediaDownload.DownloadTaskParams = MediaDownloadManager.createDownloadTask(startTime, endTime, presenter.device, presenter.camera)
                        MediaDownloadManager.startDownload(params)
                        presenter.timer.start()
                        presenter.view.onDownloadStart()
                    }
                }
                return
            }
        })
        findViewById<ImageButton>(R.id.play_btn).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                val timeArray: DoubleSlideSeekBar = findViewById(R.id.double_slide_seek_bar)
                // onPlayStopped and onPlayPaused reset the seek bar's current time to 0, so 0
                // means play from selectedStart. Any other value resumes from that position up to
                // selectedEnd.
                val currentTime: Long? = timeArray.getCurrentTime()
                if (currentTime == 0L) {
                    playbackPresenter.startPlayback(selectedStart, selectedEnd)
                } else {
                    val downloadSeekbar: DoubleSlideSeekBar = findViewById(R.id.double_slide_seek_bar)
                    playbackPresenter.startPlayback(downloadSeekbar.getCurrentTime(), selectedEnd)
                }
            }
        })
        // Tapping the error tip retries playback, using the same resume rule as the play button.
        findViewById<LinearLayout>(R.id.error_tip_layout).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                val timeArray: DoubleSlideSeekBar = findViewById(R.id.double_slide_seek_bar)
                val currentTime: Long? = timeArray.getCurrentTime()
                if (currentTime == 0L) {
                    playbackPresenter.startPlayback(selectedStart, selectedEnd)
                } else {
                    val downloadSeekbar: DoubleSlideSeekBar = findViewById(R.id.double_slide_seek_bar)
                    playbackPresenter.startPlayback(downloadSeekbar.getCurrentTime(), selectedEnd)
                }
            }
        })
        findViewById<BottomLineTextView>(R.id.download_result_tip).setOnClickListener(AlbumListClickListener)
    }

    private fun setupPlayback() {
        // Stays hidden until onDownloadStart shows it; tapping it opens the album list.
        val downloadResultTipView: BottomLineTextView = findViewById(R.id.download_result_tip)
        downloadResultTipView.setVisibility(View.INVISIBLE)
        // On a tablet in landscape, the layout keeps its height and takes a 375:280 width, so
        // height 560 gives width 750. Otherwise the height follows the screen width, so 1080 gives
        // 1080*280/375 = 806 after integer division.
        if (Constant.isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val mLayout: RelativeLayout = findViewById(R.id.palyback_view_layout)
            var mlayoutLP: ViewGroup.LayoutParams = mLayout.getLayoutParams()
            mlayoutLP.width = mlayoutLP.height * 375 / 280
            val palyback_viewLayout: RelativeLayout = findViewById(R.id.palyback_view_layout)
            palyback_viewLayout.setLayoutParams(mlayoutLP)
        } else {
            val viewLayout: RelativeLayout = findViewById(R.id.palyback_view_layout)
            val palyback_viewLayoutLP: ViewGroup.LayoutParams = viewLayout.getLayoutParams()
            palyback_viewLayoutLP.height = LocalInfo.getInstance().screenWidth * 280 / 375
            val view_layout: RelativeLayout = findViewById(R.id.palyback_view_layout)
            view_layout.setLayoutParams(palyback_viewLayoutLP)
        }
        val seekBar: DoubleSlideSeekBar = findViewById(R.id.double_slide_seek_bar)
        seekBar.setStartTime(startTime)
        // When buildFillBlocks finds no files it returns null, and that null is passed to the seek
        // bar as is.
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).setFillBlockList(buildFillBlocks())
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(startTime)
        // This runs again on every configuration change through onConfigurationChanged, and so
        // does the guide-tip check below.
        playbackPresenter.prepareDownload()
        // The non-null assertion and the cast throw if the preference holds null or a non-Boolean
        // value.
        if (PreferenceKeys.SHOW_DOWNLOAD_GUIDE_TIP.value!! as Boolean) {
            DownloadTipDialog().show(supportFragmentManager, "DownloadTipDialog")
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reruns all of setupPlayback 50 ms later: layout, fill blocks, prepareDownload and the
        // guide-tip check. Each change creates a new Handler.
        Handler().postDelayed(object : Runnable {
            public override fun run() {
                setupPlayback()
            }
        }, 50)
    }

    /**
     * Marks recorded files on the seek bar. It keeps files that strictly overlap [startTime,
     * windowEnd), so a file that only touches an edge is left out. It then converts their times to
     * seconds from startTime. Example: a file from startTime - 5000 to startTime + 20000 becomes a
     * block from -5.0 to 20.0.
     */
    private fun buildFillBlocks(): List<DoubleSlideSeekBar.FillBlock>? {
        // Throws if remoteFileSearch is null. Only a null or empty file list returns null.
        val search: RemoteFileSearch = remoteFileSearch!!
        if (search.fileList == null || search.fileList.isEmpty()) {
            return null
        }
        val fileList: MutableList<RemoteFileInfo> = remoteFileSearch!!.fileList!!
        val nearbyList: MutableList<RemoteFileInfo> = ArrayList()
        for (info: RemoteFileInfo in fileList) {
            val fileStart: Long = info.startTime.getTimeInMillis()
            val fileEnd: Long = info.stopTime.getTimeInMillis()
            if (fileStart < windowEnd && fileEnd > startTime) {
                nearbyList.add(info)
            }
        }
        // Block positions are seconds relative to the seek bar start
        return nearbyList.map { file: RemoteFileInfo -> DoubleSlideSeekBar.FillBlock().apply {
                startRatio = (file.startTime.getTimeInMillis() - this@PlaybackDownloadActivity.startTime) / 1000f
                endRatio = (file.stopTime.getTimeInMillis() - this@PlaybackDownloadActivity.startTime) / 1000f
                // fileType 1 uses c14, and every other type uses c15.
                colorRes = if (file.fileType != 1) R.color.c15 else R.color.c14
            } }
    }

    public override fun onResume() {
        this@PlaybackDownloadActivity.isResumed = true
        super.onResume()
    }

    public override fun onPause() {
        this@PlaybackDownloadActivity.isResumed = false
        super.onPause()
    }

    /**
     * Stops the preview whenever the activity leaves the foreground; the download is not cancelled
     * here.
     */
    public override fun onStop() {
        playbackPresenter.stopPlayback()
        onPlayStopped()
        super.onStop()
    }

    public override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (::playbackPresenter.isInitialized) {
            playbackPresenter.stopPlayback()
        }
        // Clears the shared inputs, so a later launch must set them again. If entryTime is still
        // 0, the next onCreate finishes at once.
        PlaybackDownloadActivity.deviceInfo = null
        PlaybackDownloadActivity.cameraInfo = null
        PlaybackDownloadActivity.entryTime = 0
        PlaybackDownloadActivity.remoteFileSearch = null
        super.onDestroy()
    }

    /**
     * Hides all overlays once playback starts and resets the loading text for the next load.
     */
    public override fun onPlayStarted() {
        findViewById<LinearLayout>(R.id.error_tip_layout).setVisibility(View.GONE)
        findViewById<ImageButton>(R.id.play_btn).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.loading_layout).setVisibility(View.GONE)
        findViewById<TextView>(R.id.loading_tv).setText("0%")
    }

    /**
     * Paused and stopped both show the play button and reset the seek bar's current time to 0, so
     * the next play starts from selectedStart.
     */
    public override fun onPlayPaused() {
        findViewById<LinearLayout>(R.id.error_tip_layout).setVisibility(View.GONE)
        findViewById<ImageButton>(R.id.play_btn).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.loading_layout).setVisibility(View.GONE)
        findViewById<TextView>(R.id.loading_tv).setText("0%")
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).setCurrentTime(0)
    }

    /**
     * Shows the loading overlay with the given percent; for example, progress 42 displays "42%".
     */
    public override fun onWindowModeChanged(progress: Int) {
        findViewById<LinearLayout>(R.id.error_tip_layout).setVisibility(View.GONE)
        findViewById<ImageButton>(R.id.play_btn).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.loading_layout).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.loading_tv).setText("$progress%")
    }

    public override fun onPlayStopped() {
        findViewById<LinearLayout>(R.id.error_tip_layout).setVisibility(View.GONE)
        findViewById<ImageButton>(R.id.play_btn).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.loading_layout).setVisibility(View.GONE)
        findViewById<DoubleSlideSeekBar>(R.id.double_slide_seek_bar).setCurrentTime(0)
    }

    /**
     * Maps a playback error code to a message and shows the error tip, which can be tapped to
     * retry. 330001 and 330002 leave the screen unchanged. 99997, 106002 and 380128 pass to the
     * ActivityUtilsService session handler instead. Unlisted codes go through Utils.getErrorTip
     * with the generic failure string.
     */
    public override fun onPlayStateChanged(errorCode: Int) {
        var text: String? = null
        when (errorCode) {
            102003, 245404, 380121 -> text = getString(R.string.realplay_fail_device_not_exist)
            102004 -> text = getString(R.string.realplay_fail_connect_device)
            330007 -> text = getString(R.string.remoteplayback_connect_device_error)
            400003 -> text = getString(R.string.camera_not_online)
            245409, 330409 -> text = getString(R.string.realplay_set_fail_status)
            245410, 330005, 330426, 380045 -> text = getString(R.string.remoteplayback_over_link)
            245454, 260001, 400012 -> text = getString(R.string.realplay_play_fail_becauseof_network)
            380209 -> text = getString(R.string.remoteplayback_connect_server_error)
            330001, 330002 -> return
            99997 -> {
                val util: ActivityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                util.handleSessionError(this)
                return
            }
            106002, 380128 -> {
                val util: ActivityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                util.handleSessionError(this)
                return
            }
            else -> text = Utils.getErrorTip(this, R.string.remoteplayback_fail, errorCode)
        }
        findViewById<LinearLayout>(R.id.error_tip_layout).setVisibility(View.VISIBLE)
        findViewById<ImageButton>(R.id.play_btn).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.loading_layout).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tip_tv).setText(text)
    }

    /**
     * The time is passed to the seek bar unchanged.
     */
    public override fun onPlayTimeUpdate(time: Long) {
        val deltaTime: Long = time
        val seekBar: DoubleSlideSeekBar = findViewById(R.id.double_slide_seek_bar)
        seekBar.setCurrentTime(deltaTime)
    }

    /**
     * A null bitmap clears the cover image and hides it.
     */
    public override fun showSnapshot(bitmap: Bitmap?) {
        val bitmapHolder: Bitmap? = bitmap
        if (bitmapHolder != null) {
            findViewById<ImageView>(R.id.cover_image).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.cover_image).setImageBitmap(bitmap)
        } else {
            findViewById<ImageView>(R.id.cover_image).setImageBitmap(null)
            findViewById<ImageView>(R.id.cover_image).setVisibility(View.GONE)
        }
    }

    /**
     * The status arrives in event.progress. For 127 and any unlisted status, event.total carries
     * the error code passed to showDownloadError. Status 102 is ignored. Status 126 stops the
     * presenter's timer and shows the success toast only while resumed. Status 112 is passed on as
     * the error itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(downloadEvent: PlaybackDownloadEvent) {
        val event: PlaybackDownloadEvent = downloadEvent
        val status: Int = event.progress
        when (status) {
            102 -> {
            }
            127 -> showDownloadError(event.total)
            126 -> {
                if (isResumed) {
                    showToast(R.string.playback_download_success)
                }
                downloadPresenter.timer.stop()
            }
            112 -> showDownloadError(112)
            else -> showDownloadError(event.total)
        }
    }

    /**
     * Cancels the download and ends the button's progress even when not resumed, so the button is
     * usable again on return; only the toasts depend on isResumed. Codes 240001, 245402 and 245404
     * get their own messages. Any other code is appended to the generic failure text after a
     * colon.
     */
    private fun showDownloadError(error: Int) {
        downloadPresenter.cancelDownload()
        findViewById<ProgressButton>(R.id.download_btn).completeProgress()
        if (!isResumed) {
            return
        }
        if (error == 240001) {
            showToast(R.string.network_anomaly)
            return
        }
        when (error) {
            245402 -> {
                showToast(R.string.playback_download_have_no_record)
                return
            }
            245404 -> {
                showToast(R.string.playback_download_offline_fail)
                return
            }
            else -> showToast(getString(R.string.dowload_failed) + ":" + error)
        }
    }

    /**
     * Shows the album-list tip once a download starts.
     */
    public override fun onDownloadStart() {
        findViewById<BottomLineTextView>(R.id.download_result_tip).setVisibility(View.VISIBLE)
    }

    public override fun onDownloadFinished() {
        findViewById<ProgressButton>(R.id.download_btn).completeProgress()
    }

    public override fun onProgressUpdate(progress: Int) {
        findViewById<ProgressButton>(R.id.download_btn).setProgress(progress)
    }

    public companion object {
        /**
         * Inputs shared with whatever launches this activity. This class reads entryTime and
         * remoteFileSearch directly, and it clears all four in onDestroy.
         */
        public var deviceInfo: DeviceInfoEx? = null

        public var cameraInfo: CameraInfoEx? = null

        public var entryTime: Long = 0

        public var remoteFileSearch: RemoteFileSearch? = null

        // Free storage required before a download may start (150 MB)
        private var maxDownloadBytes: Long = 157286400L

        /**
         * Gates the start of a download. It checks, in order: the network is available; free SD
         * space is at least maxDownloadBytes; at least one recorded file touches the selection; at
         * least 3000 ms of recorded time falls inside it; and no download is already running. Each
         * refusal shows a toast or a non-cancelable dialog and returns false.
         */
        private fun canStartDownload(host: PlaybackDownloadActivity): Boolean {
            val netInfo = NetworkManager.instance.getNetworkInfo()
            if (!netInfo.isAvailable) {
                host.showToast(R.string.offline_warn_text)
                return false
            }
            if (SdCardUtils.getAvailableSize() < maxDownloadBytes) {
                var dialog: AlertDialog = AlertDialog.Builder(host).setMessage(R.string.download_failed_space).setPositiveButton(R.string.hc_public_confirm, NoSpaceDialogListener).setCancelable(false).create()
                dialog.show()
                return false
            }
            // A missing search or file list counts as no recordings.
            val fileList: MutableList<RemoteFileInfo> = remoteFileSearch?.fileList ?: ArrayList()
            val nearbyList: MutableList<RemoteFileInfo> = ArrayList()
            for (info: RemoteFileInfo in fileList) {
                val fileStart: Long = info.startTime.getTimeInMillis()
                val fileEnd: Long = info.stopTime.getTimeInMillis()
                // A file counts when it covers either selection edge or one of its own edges lies in the selection
                val hasOverlap: Boolean = fileStart <= host.selectedStart && fileEnd >= host.selectedStart || fileStart <= host.selectedEnd && fileEnd >= host.selectedEnd || host.selectedStart <= fileStart && host.selectedEnd >= fileStart || host.selectedStart <= fileEnd && host.selectedEnd >= fileEnd
                if (hasOverlap) {
                    nearbyList.add(info)
                }
            }
            if (nearbyList.isEmpty()) {
                var dialog: AlertDialog = AlertDialog.Builder(host).setMessage(R.string.playback_download_have_no_record).setPositiveButton(R.string.hc_public_confirm, NoRecordDialogListener).setCancelable(false).create()
                dialog.show()
                return false
            }
            // Sum the recorded time that falls inside the selected range
            var selectedSpan: Long = 0
            for (info: RemoteFileInfo in nearbyList) {
                // A file wholly inside the selection adds its length. One with only its start
                // inside adds selectedEnd - fileStart, and one with only its stop inside adds
                // fileStop - selectedStart. Otherwise the file covers the whole selection and adds
                // selectedEnd - selectedStart. Example: with a selection of 10000–40000 and a file
                // of 0–25000 (ms from startTime), the sum gains 25000 - 10000 = 15000. Overlapping
                // files are each counted.
                selectedSpan += if (host.selectedStart <= info.startTime.getTimeInMillis() && host.selectedEnd >= info.startTime.getTimeInMillis() && host.selectedStart <= info.stopTime.getTimeInMillis() && host.selectedEnd >= info.stopTime.getTimeInMillis()) {
                    info.stopTime.getTimeInMillis() - info.startTime.getTimeInMillis()
                } else if (host.selectedStart <= info.startTime.getTimeInMillis() && host.selectedEnd >= info.startTime.getTimeInMillis()) {
                    host.selectedEnd - info.startTime.getTimeInMillis()
                } else if (host.selectedStart <= info.stopTime.getTimeInMillis() && host.selectedEnd >= info.stopTime.getTimeInMillis()) {
                    info.stopTime.getTimeInMillis() - host.selectedStart
                } else {
                    host.selectedEnd - host.selectedStart
                }
            }
            // Less than 3 seconds of recorded time inside the range refuses the download.
            if (selectedSpan < 3000) {
                host.showToast(R.string.playback_download_too_short)
                return false
            }
            // Checked last, so a running download blocks only after all the other checks pass.
            if (MediaDownloadManager.isDownloading()) {
                host.showToast(R.string.playback_have_downloading_tip)
                return false
            }
            return true
        }
    }

}
