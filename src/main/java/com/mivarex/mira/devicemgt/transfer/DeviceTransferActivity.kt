/*
 * Hosts the device transfer flow in portrait mode. It reads the device id from the launching
 * intent and shows the verify-code fragment. It registers both fragments as listeners on one
 * SoftKeyBoardHelper, whose decor view a GlobalLayoutListener watches, so both fragments hear
 * keyboard changes.
 */
package com.mivarex.mira.devicemgt.transfer

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.activity_device_transfer.*

@Route(path = "/hikConnectModule/device/transfer/verifyCode")
class DeviceTransferActivity : BaseActivity() {

    // Stays empty until onCreate copies it from the "key_device_id" intent extra.
    var deviceId = ""

    private val verifyCodeFragment: DevTransferVerifyCodeFragment  by lazy { DevTransferVerifyCodeFragment() }

    // Lazy, so it is first created when onCreate adds it as a keyboard listener, before it is ever
    // displayed.
    internal val transferFragment: TransferExcuteFragment by lazy { TransferExcuteFragment() }

    private val keyBoardHelper by lazy { SoftKeyBoardHelper() }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate and setContentView, so the layout is inflated with
        // portrait already requested.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_transfer)
        deviceId = intent.getStringExtra("key_device_id")
        title_bar.setTitle(R.string.hc_device_transfer)
        title_bar.addBackButton()
        // commitAllowingStateLoss commits even after state has been saved, at the risk of the
        // transaction being lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.framelayout, verifyCodeFragment).commitAllowingStateLoss()
        keyBoardHelper.listeners.add(verifyCodeFragment)
        keyBoardHelper.listeners.add(transferFragment)
        // Watch the window's layout to detect the soft keyboard showing or hiding
        val helper = keyBoardHelper
        // Must be set before the layout listener runs, since onGlobalLayout reads the visible
        // frame through helper.decorView.
        helper.decorView = window?.decorView
        helper.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(GlobalLayoutListener(helper))
    }
}
