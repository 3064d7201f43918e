/*
 * Shows the device-transfer success screen in portrait with no title bar. Both the complete button
 * and the back key go through onBackPressed, which opens the main page through a service looked up
 * by router path and then finishes this activity.
 */
package com.mivarex.mira.devicemgt.transfer

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService

class DevTransferSuccessActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Window features must be requested before any content is added, so this call comes ahead
        // of super.onCreate and setContentView.
        this.window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dev_transfer_success)
        findViewById<Button>(R.id.complete_btn).setOnClickListener(BackClickListener(this))
    }

    class BackClickListener(private val activity: DevTransferSuccessActivity): View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }

    override fun onBackPressed() {
        val service = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
        service?.openMainPage(this, true)
        finish()
    }
}
