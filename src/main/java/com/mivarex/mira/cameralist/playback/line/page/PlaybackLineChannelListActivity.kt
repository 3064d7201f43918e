/*
 * Shows a portrait channel-selection screen for playback, built around a fragment seeded from the
 * launching intent with a playback date, preselected channels and a creation flag. The fragment
 * reports each selection change, which the title turns into a count. It also reports a chosen date
 * with its channels, which becomes this activity's result before it finishes.
 */
package com.mivarex.mira.cameralist.playback.line.page

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.cameralist.base.page.BaseChannelListFragment
import com.videogo.app.BaseActivity
import com.videogo.arouter.CameraListService
import com.videogo.device.BaseDmInfo
import com.videogo.widget.TitleBar
import java.util.ArrayList
import java.util.Calendar
import com.mivarex.mira.R
import unnamed.CameraInfo2

@Route(path = "/cameralist/playbackItemListActivity")
class PlaybackLineChannelListActivity : BaseActivity(), BaseChannelListFragment.SelectionListener, CameraListService.DateSelectListener {
    companion object {
    }

    private var channelListFragment: PlaybackLineChannelListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.camera_list_home_aty)
        findViewById<TitleBar>(R.id.title_bar).applyDefaultStyle()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        // The activity serves as both selection and date listener, and the creation flag is true
        // when the extra is absent.
        channelListFragment = PlaybackLineChannelListFragment.newInstance(
            intent.getSerializableExtra("com.videogo.EXTRA_PLAYBACK_DATE") as Calendar?,
            intent.getParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST"),
            intent.getBooleanExtra("isCreatedPlayback", true),
            this,
            this
        )
        // The kept reference lets onActivityResult reach this fragment later.
        supportFragmentManager.beginTransaction().replace(R.id.camera_list_layout, channelListFragment!!).commit()
    }

    override fun onSelectionChanged(selectedChannels: List<CameraInfo2>) {
        // For example, three channels give the selected label followed by "(3)", and an empty list
        // restores the default prompt.
        if (selectedChannels.isNotEmpty()) {
            findViewById<TitleBar>(R.id.title_bar).setTitle("${resources.getString(R.string.selected)}(${selectedChannels.size})")
        } else {
            findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.select_option)
        }
    }

    override fun onDevicesDateSelected(channelList: List<out BaseDmInfo>, playbackDate: Calendar) {
        val intent = Intent()
        // The same extra keys as the launching intent are used, and the cast needs an ArrayList at
        // runtime.
        intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", channelList as ArrayList<BaseDmInfo>?)
        intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", playbackDate)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Results delivered to this activity are passed on to the fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        channelListFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
