/*
 * Portrait screen that hosts LiveLineChannelListFragment for picking channels and returns the pick
 * to its caller. The earlier selection arrives as a parcelable list extra, is handed to the
 * fragment, and sets the first title count. The fragment reports changes through
 * onSelectionChanged and the final pick through onCamerasChosen, which puts the list back under
 * the same extra key with RESULT_OK. FinishCallback lets the fragment close the screen without
 * setting a result.
 */
package com.mivarex.mira.cameralist.live.line.page

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.cameralist.base.page.BaseChannelListFragment
import com.videogo.app.BaseActivity
import com.videogo.arouter.CameraListService
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import kotlinx.android.synthetic.main.camera_list_home_aty.*
import com.mivarex.mira.R
import unnamed.CameraInfo2
@Route(path = "/cameralist/liveLineChannelListActivity")
class LiveLineChannelListActivity : BaseActivity(), BaseChannelListFragment.SelectionListener, CameraListService.CameraListCallback {
    private var selectChannelList: ArrayList<SimpleDeviceCameraPair>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        setContentView(R.layout.camera_list_home_aty)
        selectChannelList = intent.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST")

        // With no earlier selection the title is the plain prompt; with three earlier pairs it is
        // the selected label followed by "(3)".
        if (selectChannelList == null || selectChannelList!!.size <= 0) {
            title_bar.setTitle(R.string.select_option)
        } else {
            title_bar.setTitle(resources.getString(R.string.selected) + "(" + selectChannelList!!.size + ")")
        }

        val cameraFragment: BaseChannelListFragment = LiveLineChannelListFragment.newInstance(
                intent.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST"),
                this,
                FinishCallback(this))
        // Selection changes from the fragment come back to onSelectionChanged below.
        cameraFragment.selectionListener = this
        supportFragmentManager.beginTransaction().replace(R.id.camera_list_layout, cameraFragment).commit()

        title_bar.addBackButton()
    }

    override fun onSelectionChanged(camerInfoList: List<CameraInfo2>) {
        if (camerInfoList.size > 0) {
            title_bar.setTitle(resources.getString(R.string.selected) + "(" + camerInfoList.size + ")")
        } else {
            title_bar.setTitle(R.string.select_option)
        }
    }

    override fun onCamerasChosen(cameraList: List<SimpleDeviceCameraPair>) {
        // An empty pick keeps the screen open with a toast instead of returning an empty result.
        if (cameraList.isEmpty()) {
            showToast(R.string.channel_not_selected)
        } else {
            val intent = Intent()
            intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", cameraList as ArrayList<SimpleDeviceCameraPair>)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Calls finish only, so this path sets no result of its own.
     */
    private class FinishCallback(private val mContext: LiveLineChannelListActivity) : CameraListService.CompletionCallback {
        override fun onComplete() {
            mContext.finish()
        }
    }
}
