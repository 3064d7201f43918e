/*
 * Error screen that sends the user to the system Wi-Fi settings and can show a link to an unbind
 * help web page.
 */
package com.mivarex.mira.add.unbind.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseFragment
import com.videogo.widget.BottomLineTextView

import unnamed.LocalInfo
import com.mivarex.mira.R

class WifiErrorFragment : BaseFragment() {
	/**
	 * Read only in onViewCreated, so it must be set before the view is created; changing it later
	 * does not affect the link.
	 */
	var showAddLinkTips = false;

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_wifi_error, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view!!.findViewById<Button>(R.id.go_set_wifi).setOnClickListener(GoWifiSettingsListener(this));
		view!!.findViewById<BottomLineTextView>(R.id.has_add_link_tips).let {
			it.visibility = if (showAddLinkTips) View.VISIBLE else View.GONE;
		}
		view!!.findViewById<BottomLineTextView>(R.id.has_add_link_tips).setOnClickListener(HelpClickListener);

	}

	private object HelpClickListener : View.OnClickListener {
		override fun onClick(v: View?) {
			LocalInfo.getInstance()
			val serverAddress = LocalInfo.getServerAddress()
			// The help page sits under the server address from LocalInfo and opens through the web
			// route with back navigation allowed and empty post data.
			val url = "$serverAddress/views/terms/devicehelp/unbind.html";
			ARouter.getInstance().build("/main/common/web")
					.withString("url", url)
					.withBoolean("cangoBack", true)
					.withString("postData", "")
					.navigation()
		}
	}

	private class GoWifiSettingsListener(val wifiErrorFragment: WifiErrorFragment) : View.OnClickListener {
		override fun onClick(v: View?) {
			wifiErrorFragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS));
		}
	}

	companion object
}
