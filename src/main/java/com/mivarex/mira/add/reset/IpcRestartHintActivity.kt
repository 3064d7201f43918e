/*
 * Shows a portrait "restart device" prompt for the device being added, with a static camera image
 * in place of the animated view. Tapping the restart text moves on to network setup. The next
 * screen depends on the add-device type in the shared AddDeviceData singleton: wireless IPCs go to
 * the config-type chooser, and every other type goes to AutoWifiNetConfigActivity.
 */
package com.mivarex.mira.add.reset

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mivarex.mira.add.choose.WirelessDeviceConfigTypeChooseActivity
import com.mivarex.mira.add.wificonfig.smartconfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.util.Utils
import com.videogo.widget.GifView
import com.videogo.widget.TitleBar
import unnamed.AddDeviceData
import com.mivarex.mira.R

class IpcRestartHintActivity : BaseActivity(), OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested before the base class runs onCreate, so the screen is built in
        // that orientation from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipc_restart_hint)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.restart_device)

        // On tablets the image container gets a fixed 375 by 230 dp box, centred horizontally. The
        // cast only holds while its parent in the layout is a LinearLayout, and requestLayout
        // applies the changed params.
        if (isPad) {
            val param = findViewById<FrameLayout>(R.id.gif_img_cont).layoutParams as LinearLayout.LayoutParams
            param.width = Utils.dip2px(this, 375f)
            param.height = Utils.dip2px(this, 230f)
            param.gravity = Gravity.CENTER_HORIZONTAL
            findViewById<FrameLayout>(R.id.gif_img_cont).requestLayout()
        }
        val gifView = findViewById<GifView>(R.id.gif_iv)
        // The animated view is hidden, so only the static image below is visible.
        gifView.visibility = View.GONE
        val img = findViewById<ImageView>(R.id.img_iv)
        img.setImageResource(R.drawable.wireless_camera_small)
        findViewById<TextView>(R.id.restart_tv).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.restart_tv) {
            val data = AddDeviceData.getInstance()
            // The type is read when the user taps, so it reflects whatever the singleton holds at
            // that moment.
            if (data.addDeviceType == AddDeviceType.WIRELESS_IPC) {
                intent2activity(WirelessDeviceConfigTypeChooseActivity::class.java)
            } else {
                intent2activity(AutoWifiNetConfigActivity::class.java)
            }
        }
    }
}
