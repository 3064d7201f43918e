/*
 * Shows the cameras related to one device, given by the device id extra, and lets the user toggle
 * a camera's visibility or open its settings. onCreate builds the adapter and starts loadChannels.
 * The load's outcome picks which one of four layouts is visible. A non-empty result is also stored
 * in the companion's shared channelList and adds an edit button. The adapter's listener is
 * attached only after such a load, so onToggleVisibility and onOpenSettings can be reached only
 * from then on.
 */
package com.mivarex.mira.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.mivarex.mira.R
import com.mivarex.mira.device.w2s.wirelessconfig.W2sWireLessConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.eventbus.SetRefreshingChannelListViewEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.multi_channel_activity.*
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1 as Action
import unnamed.DeviceManager
import rx.Observable
class MultiChannelActivity : BaseActivity(), View.OnClickListener, MultiChannelAdapter.OnChannelActionListener {

    /**
     * Empty until onCreate reads the extra; the load, the wireless-config and settings intents and
     * EditChannelClickListener all use this value.
     */
    private var deviceId: String = ""
    /**
     * May be null, in which case the safe call in the model check makes the connect buttons
     * hidden.
     */
    private var deviceInfo: DeviceInfoEx? = null
    /**
     * Created in onCreate before any load starts, so the success callback's non-null assertions
     * rely on onCreate having run.
     */
    private var adapter: MultiChannelAdapter? = null


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.multi_channel_activity)
        deviceId = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID")
        deviceInfo = unnamed.DeviceManager.getInstance().getDeviceBySerial(deviceId)
        adapter = MultiChannelAdapter(this, deviceInfo, false)
        title_bar.addBackButton()
        title_bar.setTitle(R.string.connect_bind_camera)
        channel_list_rv.setLayoutManager(LinearLayoutManager(this))
        channel_list_rv.setAdapter(adapter)
        // Only W2S devices get the two connect buttons wired to openWirelessConfig; every other
        // model, or a null deviceInfo, leaves both gone.
        if (deviceInfo?.getDeviceModel() == DeviceModel.W2S) {
            connect_camera_iv.setOnClickListener(this)
            connect_camera_iv2.setOnClickListener(this)
            connect_camera_iv.setVisibility(View.VISIBLE)
            connect_camera_iv2.setVisibility(View.VISIBLE)
        } else {
            connect_camera_iv.setVisibility(View.GONE)
            connect_camera_iv2.setVisibility(View.GONE)
        }
        // Tapping the refresh text reruns loadChannels with the stored deviceId.
        refresh_loading_tv.setOnClickListener(this)
        loadChannels(deviceId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.connect_camera_iv, R.id.connect_camera_iv2 -> {
                openWirelessConfig()
            }
            R.id.refresh_loading_tv -> {
                loadChannels(deviceId)
            }
        }
    }

    /**
     * Request code 0 is the one EditChannelClickListener uses, so returning from the edit screen
     * redraws the adapter's current data; the result code and data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (0 == requestCode){
            adapter?.notifyDataSetChanged()
        }
    }

    companion object {

        /**
         * Shared by all instances and readable elsewhere through getChannelList. Starts empty and
         * is replaced only by a successful non-empty load, so an empty or failed load keeps the
         * previous list.
         */
        private var channelList: List<CameraInfoEx> = ArrayList()

        /**
         * Gives EditChannelClickListener access to the private deviceId.
         */
        fun getDeviceId(multiChannelActivity: MultiChannelActivity): String {
            return multiChannelActivity.deviceId
        }

        fun getChannelList() = MultiChannelActivity.channelList

        fun setChannelList(list: List<CameraInfoEx>) {
            MultiChannelActivity.channelList = list
        }

        private fun getAdapter(multiChannelActivity: MultiChannelActivity): MultiChannelAdapter? {
            return multiChannelActivity.adapter
        }

        private fun setupEditButton(multiChannelActivity: MultiChannelActivity) {
            multiChannelActivity.title_bar.addRightButton(R.drawable.edit_pen_selector, EditChannelClickListener(multiChannelActivity))
        }

        private fun showLoadFailed(multiChannelActivity: MultiChannelActivity) {
            multiChannelActivity.loading_layout.setVisibility(View.GONE)
            multiChannelActivity.loading_fail_layout.setVisibility(View.VISIBLE)
            multiChannelActivity.normal_layout.setVisibility(View.GONE)
            multiChannelActivity.none_data_layout.setVisibility(View.GONE)
        }

    }

    private fun openWirelessConfig() {
        val intent = Intent(this, W2sWireLessConfigActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceId)
        intent.putExtra("com.videogo.W2S_CONFIG_TYPE", 2)
        this.startActivity(intent)
    }

    @SuppressLint("CheckResult")
    private fun loadChannels(deviceId: String) {
        // Resets to the loading layout; each callback below then switches to the fail, empty or
        // normal layout, keeping exactly one of the four visible.
        showLoadingState()
        // defer calls RelatedCamerasLoader only on subscription, so the lookup runs anew on each
        // load, under the schedulers that Utils.applySchedulers applies.
        Observable
                .defer(RelatedCamerasLoader(deviceId))
                .compose(Utils.applySchedulers())
                .subscribe(Action {
                    val list = it as List<CameraInfoEx>
                    this@MultiChannelActivity.loading_fail_layout.setVisibility(View.GONE)
                    this@MultiChannelActivity.loading_layout.setVisibility(View.GONE)
                    if (list.isEmpty()) {
                        this@MultiChannelActivity.normal_layout.setVisibility(View.GONE)
                        this@MultiChannelActivity.none_data_layout.setVisibility(View.VISIBLE)
                        return@Action

                    } else {
                        setupEditButton(this@MultiChannelActivity)
                        setChannelList(list)
                        this@MultiChannelActivity.normal_layout.setVisibility(View.VISIBLE)
                        this@MultiChannelActivity.none_data_layout.setVisibility(View.GONE)
                        adapter!!.setChannels(list as MutableList<CameraInfoEx>)
                        adapter!!.notifyDataSetChanged()
                        // The listener is set here, so toggle and settings callbacks are not
                        // delivered to this activity until a non-empty load succeeds.
                        getAdapter(this@MultiChannelActivity)!!.listener = this@MultiChannelActivity
                    }
                }, Action {
                    // Any lookup error shows the fail layout; channelList and the adapter keep
                    // their earlier contents.
                    showLoadFailed(this@MultiChannelActivity)
                })

    }

    @SuppressLint("CheckResult")
    override fun onToggleVisibility(cameraInfoEx: CameraInfoEx) {
        showWaitingDialog()
        // The requested flag is the inverse of the current state: a visible camera sends 0, a
        // hidden one 1.
        BizFactory.create(IDeviceBiz::class.java).setCameraVisible(deviceId, cameraInfoEx.getChannelNo(),
                if (cameraInfoEx.isVisible()) 0 else 1)
                .compose(Utils.applySchedulers())
                .subscribe(Action {
                    this@MultiChannelActivity.dismissWaitingDialog()
                    // The local flag flips only after the call succeeds; on failure the camera
                    // keeps its old state and only a toast appears. Example: a visible camera
                    // sends 0, becomes hidden, and RefreshChannelListViewEvent carrying it is
                    // posted. A hidden one sends 1, becomes visible, and
                    // SetRefreshingChannelListViewEvent is posted.
                    cameraInfoEx.setVisible(!cameraInfoEx.isVisible())
                    adapter?.notifyDataSetChanged()
                    if (cameraInfoEx.isVisible())
                        EventBus.getDefault().post(SetRefreshingChannelListViewEvent())
                    else
                        EventBus.getDefault().post(RefreshChannelListViewEvent(cameraInfoEx))
                }, Action {
                    this@MultiChannelActivity.dismissWaitingDialog()
                    Utils.showToast(this@MultiChannelActivity, R.string.detail_modify_fail)
                })

    }

    override fun onOpenSettings(cameraInfoEx: CameraInfoEx) {
        val intent = Intent(this, CameraSettingActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", this.deviceId)
        // The cast throws unless CameraInfoEx implements Parcelable.
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfoEx as Parcelable)
        this.startActivity(intent)
    }

    private fun showLoadingState() {
        this.loading_layout.setVisibility(View.VISIBLE)
        this.loading_fail_layout.setVisibility(View.GONE)
        this.normal_layout.setVisibility(View.GONE)
        this.none_data_layout.setVisibility(View.GONE)
    }

}
