/*
 * Shows the live video of a device that is calling in on an intercom and plays a looping ringtone
 * while the call page is open. onViewCreated reads the serial, channel and caller from the
 * arguments and builds a camera list of at most one entry through buildPlayInfo. If the device is
 * not cached yet, it is loaded on the IO scheduler and DeviceLoadSubscriber rebuilds the list on
 * the main thread. The portrait controls under the video are sized from the screen height left
 * over after the video window. IntercomEvent messages can close the activity, and onDestroyView
 * releases the ring player.
 */
package com.mivarex.mira.liveplay.ring.page

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaPlayer.OnPreparedListener
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.LinearLayout
import com.mivarex.mira.liveplay.base.page.LivePlayFragment
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.mivarex.mira.liveplay.base.page.WindowModeLayoutManager
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.device.doorbell.CallerInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import com.ys.ysplayer.PlayerManager
import kotlinx.android.synthetic.main.ring_live_play_fragment.*
import org.greenrobot.eventbus.ThreadMode
import unnamed.CameraListManager
import unnamed.CameraManager
import rx.functions.Func0
import unnamed.DeviceChannelPair
import unnamed.DeviceManager
import unnamed.DeviceRemote
import unnamed.IntercomEvent
import unnamed.Logger2
import rx.Observable
import com.mivarex.mira.R
import org.greenrobot.eventbus.Subscribe
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.ArrayList

class RingLivePlayFragment : LivePlayFragment() {

    var deviceInfo: DeviceInfoEx? = null
    private var deviceId: String? = null
    private var channelNo = 1
    var callerInfo: CallerInfo? = null
    /**
     * Height-to-width factor of the video window; updatePortraitLayout multiplies the screen width
     * by it to get the video height.
     */
    private var windowRatio = WindowMode.ONE.ratio
    /**
     * Stays null until onViewCreated creates it and becomes null again in releaseRingPlayer, so a
     * second release returns at once.
     */
    private var ringPlayer: MediaPlayer? = null

    /**
     * 是否通话已经建立好
     */
    var callConnected = false

    /**
     * 通话状态
     */
    var callState = callEndedState

    /**
     * The order matters: the layout manager gets the new ratio first, then the portrait sizes are
     * recomputed, because remainHeight depends on windowRatio, and only then is the component
     * manager told.
     */
    fun setWindowRatio(windowRatio: Float) {
        this.windowRatio = windowRatio

        (livePlayLayout.layoutManager as WindowModeLayoutManager).ratio = windowRatio

        updateOrientationLayout()

        (componentManager as RingComponentManager).onRatioChanged()
    }

    /**
     * True for any ratio other than 0.75; getTopOffset drops its 50dp offset whenever this is
     * true.
     */
    val isCustomRatio: Boolean
        get() = windowRatio != 0.75f

    public override var windowMode: WindowMode
        get() = super.windowMode
        set(windowMode) {
        super.windowMode = windowMode
        livePlayLayout.requestLayout()
        updateOrientationLayout()
    }

    /**
     * Gives 50dp only when the activity is locked to portrait and the ratio is 0.75, otherwise 0.
     * The same value pads the top in the gravity setter and is subtracted in updatePortraitLayout,
     * so the two stay in step.
     */
    private fun getTopOffset(): Int {
        val activity: Activity? = activity
        if (activity != null && activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && !isCustomRatio) {
            return Utils.dip2px(activity, 50f)
        }
        return 0
    }

    public override var gravity: Int
        get() = super.gravity
        set(gravity) {
        super.gravity = gravity
        // With any gravity other than TOP, children can be dragged and there is no padding; at TOP
        // the layout is pushed down by the top offset and dragging is off.
        if (gravity != Gravity.TOP) {
            livePlayLayout.setPadding(0, 0, 0, 0)
            livePlayLayout.canDragChild = true
        } else {
            livePlayLayout.setPadding(0, getTopOffset(), 0, 0)
            livePlayLayout.canDragChild = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Players resume only when the device is known; otherwise DeviceLoadSubscriber resumes
        // them after the load.
        if (deviceInfo != null) {
            mainHandler.postDelayed({ resumeVisiblePlayers(true) }, 150L)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(
            R.layout.ring_live_play_fragment,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys match the ones written in newInstance; channelNo stays 1 when the key or the
        // arguments are missing.
        deviceId = arguments?.getString("com.videogo.EXTRA_DEVICE_ID")
        callerInfo = arguments?.getSerializable("com.videogo.EXTRA_CALLER_INFO") as CallerInfo?
        arguments?.let {
            channelNo = it.getInt("com.videogo.EXTRA_CHANNEL_NO", 1)
        }

        // Assigned before anything else uses it, because setWindowRatio casts componentManager to
        // RingComponentManager.
        componentManager = RingComponentManager(this)

        initLayout(WindowModeLayoutManager(context!!), RingLivePlayAdapter(context!!))
        focusableState = false

        // When the device is not cached yet, buildPlayInfo returns null and the camera list stays
        // empty until the load succeeds.
        updatePlayList()

        gravity = Gravity.TOP
        val operateLayout = view.findViewById<LinearLayout>(R.id.portrait_operate_layout)
        // Delayed because updatePortraitLayout reads calling_status_layout.measuredHeight, which
        // is 0 until the view has been measured.
        operateLayout.postDelayed({ updateOrientationLayout() }, 100)

        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)

        if (deviceInfo == null) {
            showWaitingDialog()
            // defer runs LoadDeviceTask only on subscription, off the main thread;
            // DeviceLoadSubscriber receives the result on the main thread.
            val observable = Observable.defer<Any>(LoadDeviceTask())
                .subscribeOn(Utils.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())

            observable.subscribe(DeviceLoadSubscriber())
        }

        Logger2.debug("startRingtone", "startRingtone")
        var audioManager: AudioManager? = null
        if (activity != null) {
            audioManager = activity!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        }
        // With the ringer silent or the ring stream at volume 0, the method returns here and no
        // ring player is created.
        if (audioManager != null && (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT || audioManager.getStreamVolume(
                AudioManager.STREAM_RING
            ) == 0)
        ) {
            return
        }

        // Plays the raw ring sound in a loop on the ring stream; prepareAsync returns at once and
        // PlayOnPreparedListener starts playback once it is ready. On IOException the player stays
        // unprepared but non-null, so releaseRingPlayer still frees it.
        if (ringPlayer == null) {
            ringPlayer = MediaPlayer()
            try {
                val `in` = resources.openRawResourceFd(R.raw.video_intercom_ring)
                ringPlayer!!.setDataSource(`in`.fileDescriptor, `in`.startOffset, `in`.length)
                ringPlayer!!.isLooping = true
                ringPlayer!!.setAudioStreamType(AudioManager.STREAM_RING)
                ringPlayer!!.setOnPreparedListener(PlayOnPreparedListener)
                ringPlayer!!.prepareAsync()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun updateOrientationLayout() {
        // Returns without effect when detached or in landscape; only portrait has a layout to
        // compute.
        val configuration = context?.resources?.configuration ?: return
        val orientation = configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            updatePortraitLayout()
        }
    }

    private fun buildPlayInfo(): DeviceChannelPair? {
        // Looked up again on each call, so once loadDevice has stored the device list, this lookup
        // can find the device.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)
        if (deviceInfo != null) {
            deviceInfo?.setStatus(1)
            val info = deviceInfo!!
            val cameraInfo: CameraInfoEx? = CameraManager.getInstance().getCamera(deviceId, channelNo)
            // The status, serial and channel below are set on this new object, not on the camera
            // held by CameraManager.
            val cameraInfoEx = CameraInfoEx()
            if (cameraInfo != null) {
                cameraInfoEx.copyFrom(cameraInfo)
            }
            cameraInfoEx.setDeviceSerial(info.deviceSerial)

            // setStatus() gets 2 when isOnline is false and 1 when it is true.
            if (!info.isOnline) {
                cameraInfoEx.setStatus(2)
            } else {
                cameraInfoEx.setStatus(1)
            }

            cameraInfoEx.setChannelNo(channelNo)
            // Only callers whose devType is 10 or 11 keep the real channel; a null callerInfo or
            // any other type gets 0xFFFF. For example, channelNo 1 with devType 10 stays 1, while
            // devType 3 becomes 0xFFFF.
            if ((callerInfo == null || callerInfo!!.devType != 10) && (callerInfo == null || callerInfo!!.devType != 11)) {
                cameraInfoEx.setChannelNo(0xFFFF)
            }

            return DeviceChannelPair.create(info, cameraInfoEx)
        }

        return null
    }

    /**
     * Picks one of four cases from remainHeight versus the measured height h of
     * calling_status_layout. Example: a 1080x1920 screen, ratio 0.75 and a 150px top offset give
     * remainHeight 1920-810-150=960. With h=300, 960>=600 goes to the last branch (height 960, top
     * margin (960-600)/4=90). With h=600 it goes to the third branch. A ratio of 2.0 makes
     * remainHeight negative.
     */
    private fun updatePortraitLayout() {
        val statusBarHeigh =  statusBarHeight
        val height = calling_status_layout.measuredHeight
        val i = Utils.dip2px(context!!, 50f)
        val lp =
            portrait_operate_layout.layoutParams as MarginLayoutParams
        val lp2 =
            calling_status_layout.layoutParams as MarginLayoutParams
        val lp3 =
            play_operate_layout.layoutParams as MarginLayoutParams
        val screenHeight: Int =
            context!!.resources.displayMetrics.heightPixels
        val screenWidth: Int =
            context!!.resources.displayMetrics.widthPixels

        // Space below the video: screen height minus video height (width times ratio) minus the
        // top offset.
        val remainHeight = (screenHeight - screenWidth * windowRatio - getTopOffset()).toFloat()

        // These margins are reset on every call so values set by a branch in an earlier call do
        // not linger.
        lp.bottomMargin = 0
        lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp2.topMargin = Utils.dip2px(context!!, 0f)
        lp3.bottomMargin = Utils.dip2px(context!!, 0f)
        if (remainHeight < 0) {
            // In the negative case the height is computed as if the ratio were 0.75, also taking
            // off 50dp and the status bar height.
            lp.height = (screenHeight - screenWidth * 0.75 - i - statusBarHeigh).toInt()
            lp2.topMargin = Utils.dip2px(context!!, 40f)
        } else if (remainHeight > 0 && remainHeight < height) {
            lp.bottomMargin = remainHeight.toInt()
            lp.height = height * 2 + Utils.dip2px(context!!, 80f)
            lp2.topMargin = Utils.dip2px(context!!, 10f)
        } else if (remainHeight >= height && remainHeight < height * 2) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp3.bottomMargin = Utils.dip2px(context!!, 10f)
            lp2.height = remainHeight.toInt()
        } else {
            lp.height = remainHeight.toInt()
            lp2.topMargin = ((remainHeight - height * 2) / 4f).toInt()
        }
        portrait_operate_layout.requestLayout()

        Logger2.info(
            TAG,
            "initPortraitOperateView screenHeight " + screenHeight + " screenWidth " + screenWidth + " remainHeight " + remainHeight + " bottomBarMinHeight " + height + " windowMode " + windowMode!!.name
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Deferred so the portrait sizes are computed after the views have been laid out in the
        // new configuration.
        mainHandler.postDelayed({ updateOrientationLayout() }, 50)
    }

    /**
     * Hands the base class a list with at most one pair; it is empty when the device is unknown.
     */
    private fun updatePlayList() {
        val playInfoList: MutableList<DeviceChannelPair> = ArrayList()
        val deviceChannelPair: DeviceChannelPair? = buildPlayInfo()

        if (deviceChannelPair != null) {
            playInfoList.add(deviceChannelPair)
        }

        super.setCameras(playInfoList)
    }

    /**
     * Puts v at the same index and with the same layout params as the view with id layoutId.
     * Nothing happens when the fragment view has no such id.
     */
    fun replaceView(v: View, layoutId: Int) {
        val old = this.view?.findViewById<View>(layoutId)
        if (old != null) {
            v.layoutParams = old.layoutParams
            val parent = old.parent as ViewGroup
            val index = parent.indexOfChild(old)
            parent.removeView(old)
            parent.addView(v, index)
        }
    }

    private val statusBarHeight: Int
        get() {
            // Looks up the system status_bar_height dimension by name; the result is 0 when it is
            // not found or there is no context.
            val resourceId = context?.resources?.getIdentifier("status_bar_height", "dimen", "android")
            var i: Int? = 0
            if (resourceId != null && resourceId > 0) {
                i = context?.resources?.getDimensionPixelSize(resourceId)
            }
            return i ?: 0
        }

    fun releaseRingPlayer() {
        if (ringPlayer == null) {
            return
        }
        if (ringPlayer!!.isPlaying) {
            ringPlayer!!.stop()
        }
        ringPlayer!!.release()
        ringPlayer = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IntercomEvent) {
        Logger2.info(TAG, "EventBus VideoIntercomEvent")

        // Type 2 always closes the page, with a toast picked by callState. Type 3 closes it only
        // before the call has connected. Other types are ignored.
        if (event.type == 2) {
            if (callState == callEndedState) {
                showToast(getString(R.string.video_intercom_call_ended))
            } else if (callState == talkEndedState) {
                showToast(getString(R.string.video_intercom_talk_ended))
            }
            activity?.finish()
        } else if (event.type == 3) {
            if (!callConnected) {
                showToast(getString(R.string.video_intercom_talk_ended))
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseRingPlayer()
    }

    private inner class LoadDeviceTask : Func0<Observable<Any>> {
        override fun call(): Observable<Any> {
            return loadDevice()
        }

        /**
         * asyncRemote runs only for a device that was found. A VideoGoNetSDKException turns into
         * false; other exceptions reach DeviceLoadSubscriber.onError.
         */
        private fun loadDevice(): Observable<Any> {
            return try {
                val deviceInfoEx = CameraListManager.getInstance().api.getDeviceInfo(deviceId)
                if (deviceInfoEx != null) {
                    DeviceRemote.create(deviceInfoEx.deviceKey).asyncRemote(null)
                }

                val deviceInfoExList: MutableList<DeviceInfoEx?> = ArrayList()
                deviceInfoExList.add(deviceInfoEx)
                DeviceManager.getInstance().setDeviceList(deviceInfoExList)
                PlayerManager.fetchTokens()

                Observable.just(true)
            } catch (e: VideoGoNetSDKException) {
                Observable.just(false)
            }
        }
    }

    private inner class DeviceLoadSubscriber : Subscriber<Any>() {

        override fun onCompleted() {
        }

        /**
         * The page stays open only if the load returned true and the device is now in
         * DeviceManager. It then rebuilds the list and layout, resumes players 50 ms later and
         * tells RingComponentManager; in every other case the activity finishes.
         */
        override fun onNext(o: Any) {
            val result = o as Boolean?
            dismissWaitingDialog()
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId)

            if (result == true && deviceInfo != null) {
                updatePlayList()
                updateOrientationLayout()
                focusableState = false
                mainHandler.postDelayed({ resumeVisiblePlayers(true) }, 50)

                componentManager?.let {
                    if (it is RingComponentManager) {
                        it.onDeviceInfoLoaded()
                    }
                }

            } else {
                activity?.finish()
            }
        }

        /**
         * Any load failure closes the page after hiding the waiting dialog.
         */
        override fun onError(e: Throwable) {
            dismissWaitingDialog()
            activity?.finish()
        }
    }

    /**
     * One shared listener with no state; it starts whichever player has just finished preparing.
     */
    private object PlayOnPreparedListener : OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            mp.start()
        }
    }

    companion object {
        /** The ring page of a calling device's channel (arguments read in onViewCreated). */
        fun newInstance(deviceId: String?, channelNo: Int, callerInfo: CallerInfo?): RingLivePlayFragment {
            val fragment = RingLivePlayFragment()
            val args = Bundle()
            args.putString("com.videogo.EXTRA_DEVICE_ID", deviceId)
            args.putInt("com.videogo.EXTRA_CHANNEL_NO", channelNo)
            args.putSerializable("com.videogo.EXTRA_CALLER_INFO", callerInfo)
            fragment.arguments = args
            return fragment
        }

        private val DEFAULT_STATE = 1
        /**
         * Compared against callState in onEventMainThread to pick the end-of-call toast; callState
         * starts as callEndedState.
         */
        var callEndedState = 2
        var talkEndedState = 3

        private const val TAG = "RingLivePlayFragment"
    }
}
