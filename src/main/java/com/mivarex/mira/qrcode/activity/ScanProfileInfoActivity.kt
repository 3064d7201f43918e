/*
 * Runs a portrait QR scanning screen that acts only on codes the dispatcher repository maps to a
 * DeviceShareDispatcher. Every other decoded string gets an illegal-serial toast, and the preview
 * restarts so scanning can go on. The two view getters hand the inherited scanning code the
 * preview surface and viewfinder from this layout. onCreate wires a cancel button, an underlined
 * tips link that opens FindQRCodeTipsDialogFragment, a gallery picker button and a flash checkbox.
 */
package com.mivarex.mira.qrcode.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.SurfaceView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.mivarex.mira.R
import com.videogo.scan.dispatch.DeviceShareDispatcher
import com.videogo.scan.dispatch.DispatcherRepository
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView
import com.mivarex.mira.qrcode.fragment.FindQRCodeTipsDialogFragment
import unnamed.Logger2

class ScanProfileInfoActivity : BaseQrCodeActivity() {

    override fun getSurfaceView(): SurfaceView {
        return findViewById(R.id.preview_view)
    }

    override fun getViewfinderView(): ViewfinderView {
        return findViewById(R.id.viewfinder_view)
    }

    public override fun isNeedRequestPermission(): Boolean {
        return false
    }

    public override fun onQrCodeDecoded(result: String) {
        // Both failure cases are handled the same way: a null lookup and a dispatcher of any other
        // type each show the toast and call restartPreview, so the camera does not stall on a
        // rejected code.
        val dispatcher = DispatcherRepository.getInstance().dispatch(result)
        if (dispatcher != null) {
            if (dispatcher is DeviceShareDispatcher) {
                dispatcher.execute(this, true)
            } else {
                showToast(R.string.serial_number_is_illegal)
                restartPreview()
            }
        } else {
            showToast(R.string.serial_number_is_illegal)
            restartPreview()
        }
        // Runs after every branch, so the raw decoded text is logged whether it was accepted or
        // rejected.
        Logger2.debug("ScanProfileInfoActivity", result)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_profile_info)
        findViewById<TitleBar>(R.id.title_bar).addLeftButton(R.drawable.common_title_cancel_selector, Utils.dip2px(this, 10.0f), View.OnClickListener { finish() })

        val tips = findViewById<android.widget.TextView?>(R.id.tips)
         if (tips != null) {
             val string = getString(R.string.capture_guid_tip)
             // Wrapping the text in u tags makes Html.fromHtml render it underlined, marking it as
             // a tappable link.
             val sb = StringBuilder().apply {
                 append("<u>")
                 append(string)
                 append("</u>")
             }
             tips.text = Html.fromHtml(sb.toString())
         }

        findViewById<android.widget.TextView>(R.id.tips).setOnClickListener(View.OnClickListener {
            // Opens the dialog in model 1 with types [2]. In that dialog, only views tagged 2 (the
            // mine-code title) stay visible and all other groups are hidden.
            val selectTypes = ArrayList<Int>()
            selectTypes.add(2)
            FindQRCodeTipsDialogFragment.newInstance(1, selectTypes).show(supportFragmentManager, "tips")
        })
        findViewById<ImageView>(R.id.gallery_btn).setOnClickListener(View.OnClickListener {
            openImagePicker()
        })
        // The box is unchecked before the listener is attached, so this reset does not itself
        // trigger setFlashEnabled.
        findViewById<CheckBox>(R.id.flash_switch).isChecked = false
        findViewById<CheckBox>(R.id.flash_switch).setOnCheckedChangeListener { _: CompoundButton?, z: Boolean -> setFlashEnabled(z) }
    }
}
