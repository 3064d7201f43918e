/*
 * Hosts the channel picker as a portrait screen and returns the chosen channel to the caller as an
 * activity result. onCreate passes the preselected channels from the intent to the fragment, with
 * the title shown. The activity registers itself as the select listener and a FinishListener as
 * the close callback. A pick ends in onCameraChosen; closing from the fragment's title bar
 * finishes without setting a result.
 */
package com.mivarex.mira.cameralist.liveone.line.page

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.ezvizlog.OblatixLog
import com.videogo.app.BaseActivity
import com.videogo.arouter.CameraListService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import kotlinx.android.synthetic.main.camera_list_home_aty.*
import unnamed.LogEvent
import com.mivarex.mira.R
@Route(path = "/cameralist/liveOneItemListActivity")
class LiveOneLineChannelListActivity : BaseActivity(), CameraListService.CameraSelectListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.camera_list_home_aty)
        // The list may be null when the caller sends none; it is forwarded unchanged into the
        // fragment arguments.
        val selectedChannels: ArrayList<SimpleDeviceCameraPair>? =
            intent.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")
        val f: LiveOneLineChannelListFragment =
            LiveOneLineChannelListFragment.newInstance(selectedChannels,
                true,
                this,
                FinishListener(this))
        supportFragmentManager.beginTransaction()
            .replace(R.id.camera_list_layout, f)
            .commit()
        title_bar.showBackButton()
        title_bar.setTitle(R.string.kSelectChannel)
    }

    /**
     * Logs the selection event, puts the pair in the result Intent under the channel-info key,
     * sets RESULT_OK and closes. The caller reads the pair only from that key.
     */
    override fun onCameraChosen(pair: SimpleDeviceCameraPair) {
        OblatixLog.log(LogEvent(110041))
        val data = Intent()
        data.putExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO", pair as Parcelable)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * The fragment calls this on a back click; the activity finishes with whatever result was set
     * before, if any.
     */
    class FinishListener(private val activity: LiveOneLineChannelListActivity) :
        CameraListService.CompletionCallback {
        override fun onComplete() {
            activity.finish()
        }
    }
}
