/*
 * Guides the user to turn on the device's own Wi-Fi hotspot, picking the picture and labels from
 * the add-device type held in AddDeviceData. Wireless IPCs never see this screen and are sent to
 * ResetDeviceHintActivity instead. The next button hands the same type to NextStepClickListener,
 * which starts AP configuration.
 */
package com.mivarex.mira.add.wificonfig.ap.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.add.reset.ResetDeviceHintActivity
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.widget.GifView
import com.videogo.widget.TitleBar
import unnamed.AddDeviceData
import unnamed.Logger2
import com.mivarex.mira.R

@Route(path = "/addModule/device/ap/open/wifi")
class ApOpenDeviceWiFiActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		super.onCreate(savedInstanceState)
		// The type is read once, and that single value drives the redirect, the image, the tips
		// and the name below.
		val addDeviceType = AddDeviceData.getInstance().addDeviceType
		// 特判无线IPC复位指引
		if (addDeviceType == AddDeviceType.WIRELESS_IPC) {
			// The redirect runs before setContentView, and the finish and return mean no layout is
			// inflated for wireless IPCs.
			val resetDevHintIntent = Intent(this, ResetDeviceHintActivity::class.java)
			resetDevHintIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			startActivity(resetDevHintIntent)
			finish()
			return
		}

		setContentView(R.layout.activity_ap_open_device_wifi)
		findViewById<TitleBar>(R.id.title_bar).addBackButton()
		findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_open_device_wifi)
		// 初始化gif or 静态图
		val isGif = when (addDeviceType) {
			// Only DOORBELL_SECOND_GENERAL gets the animated image, and both views are toggled so
			// exactly one of them is visible.
			AddDeviceType.DOORBELL_SECOND_GENERAL -> true
			else -> false
		}
		findViewById<GifView>(R.id.gif_iv).visibility = if (isGif) View.VISIBLE else View.GONE
		findViewById<ImageView>(R.id.add_device_iv).visibility =
			if (isGif) View.GONE else View.VISIBLE
		if (isGif) {
			// The same bigDeviceImage resource is loaded as a movie into the GifView or as a still
			// into the ImageView.
			findViewById<GifView>(R.id.gif_iv).setMovieResource(addDeviceType.bigDeviceImage)
		} else {
			findViewById<ImageView>(R.id.add_device_iv).setImageResource(addDeviceType.bigDeviceImage)
		}
		Logger2.info("ApOpenDeviceWiFiActivity", "bigDeviceImage" + addDeviceType.bigDeviceImage + "initIntroduce" + addDeviceType.getInitIntroduce())
		// A value of zero or less keeps the tip text from the layout.
		if (addDeviceType.getInitIntroduce() > 0) {
			findViewById<TextView>(R.id.open_wifi_tips).setText(addDeviceType.getInitIntroduce())
		}
		// 初始化设备信息
		var tipsTypeName: Int? = null
		// OBLATIX_DOORBELL and AXIOM_HUB use fixed strings, while every other type uses its
		// deviceTypeName, and a null name leaves the label unchanged.
		if(addDeviceType == AddDeviceType.OBLATIX_DOORBELL){
			tipsTypeName = R.string.oblatix_doorbell
		}else if(addDeviceType == AddDeviceType.AXIOM_HUB){
			tipsTypeName = R.string.host_ap_mode
		} else {
			tipsTypeName = addDeviceType.deviceTypeName
		}
		if (tipsTypeName != null) {
			findViewById<TextView>(R.id.device_general_name).setText(tipsTypeName)
		}

		// 点击下一步按钮
		findViewById<Button>(R.id.next_btn).setOnClickListener(NextStepClickListener(this, addDeviceType))
	}

}
