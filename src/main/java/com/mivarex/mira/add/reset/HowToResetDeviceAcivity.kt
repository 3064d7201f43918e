/*
 * Shows the how_to_reset_device_activity layout under a titled bar whose back button finishes the
 * screen; there is no other state or logic.
 */
package com.mivarex.mira.add.reset

import android.os.Bundle
import com.mivarex.mira.R
import com.videogo.main.RootActivity
import com.videogo.widget.TitleBar

/**
 * Tells the user how to reset a device to its factory settings (hold the reset button until the
 * device restarts), opened from the add and network-config failure screens.
 */
class HowToResetDeviceAcivity : RootActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.how_to_reset_device_activity)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.hc_add_how_to_reset_device)
        titleBar.addBackButton { finish() }
    }
}
