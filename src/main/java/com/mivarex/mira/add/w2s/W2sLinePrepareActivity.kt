/*
 * Shows the wired-connection preparation screen in portrait and moves on to SmartAddCameraActivity
 * when the next button is tapped.
 */
package com.mivarex.mira.add.w2s

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mivarex.mira.add.netconnect.SmartAddCameraActivity
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar
import com.mivarex.mira.R

class W2sLinePrepareActivity : BaseActivity(), View.OnClickListener {

	override fun onCreate(savedInstanceState: Bundle?) {
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		super.onCreate(savedInstanceState)
		setContentView(R.layout.w2s_line_prepare_activity)
		findViewById<TitleBar>(R.id.title_bar).addBackButton()
		findViewById<TitleBar>(R.id.title_bar).setTitleText(getString(R.string.wired_connection))
		val view = findViewById<TextView>(R.id.w2s_introduce2_tv) as TextView
		// The step-two string resource is formatted with the argument 6, so its text must contain
		// one format placeholder.
		view.text = getString(R.string.w2s_introduce_step_2, 6)
		findViewById<Button>(R.id.next_btn).setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		// Only the next button is handled, and a tap on any other view id does nothing.
		if (v!!.id == R.id.next_btn) {
			intent2activity(SmartAddCameraActivity::class.java)
		}
	}

}
