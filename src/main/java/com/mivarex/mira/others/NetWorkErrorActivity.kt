/*
 * Shows a fixed page saying the phone has no network: a titled bar with a back button, and a tip
 * text taken from resources.
 */
package com.mivarex.mira.others

import android.os.Bundle
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.widget.TitleBar

/**
 * Opened from the home page's "network unavailable" banner: says that the phone has no network
 * and what to check.
 */
class NetWorkErrorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.network_error_activity)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.network_error_title)
        titleBar.showBackButton()
        // Back only finishes this page. Nothing here retries or checks the network.
        titleBar.setBackClickListener { finish() }
        findViewById<TextView>(R.id.network_error_tip_tv).setText(R.string.network_error_tip)
    }
}
