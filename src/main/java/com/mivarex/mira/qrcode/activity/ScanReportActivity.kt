/*
 * Scans a device reset-password QR code in a portrait screen. The decoded text goes through
 * QrResetPasswordParser. A null result, or one whose isCorrectProVersion is false, opens
 * ResetDevPwdErrorCodeActivity; otherwise the parsed QRResetPassword is passed to the inherited
 * resetPassword. onStop tears down the capture handler and flash state and releases the shared
 * QrCameraManager instance.
 */
package com.mivarex.mira.qrcode.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.mivarex.mira.R
import com.videogo.pre.model.qrcode.QRResetPassword
import com.videogo.util.Utils
import com.videogo.widget.TitleBar
import com.zijunlin.Zxing.Demo.view.ViewfinderView
import unnamed.QrCameraManager
import unnamed.Logger2
import unnamed.QrResetPasswordParser

class ScanReportActivity : BaseQrCodeActivity() {
  public override fun onCreate(savedInstanceState: Bundle?) {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.scan_report_activity)
    findViewById<TitleBar>(R.id.title_bar).showBackButton()
    findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.reset_device_password)
    findViewById<CheckBox>(R.id.flash_switch).isChecked = false
    findViewById<CheckBox>(R.id.flash_switch).setOnCheckedChangeListener { _: CompoundButton?, z: Boolean -> setFlashEnabled(z) }
    findViewById<ImageView>(R.id.gallery_btn).setOnClickListener(View.OnClickListener { openImagePicker() })
  }

  public override fun onStop() {
    super.onStop()
    // Nulling the handler after stop means a repeated onStop does not stop it twice.
    if (this.captureHandler != null) {
      captureHandler!!.stop()
      this.captureHandler = null
    }
    // If the box was checked, unchecking it fires the listener from onCreate, so
    // setFlashEnabled(false) runs before the camera is released below.
    findViewById<CheckBox>(R.id.flash_switch).isChecked = false
    QrCameraManager.getInstance().release()
  }

  public override fun onDestroy() {
    super.onDestroy()
    // Cancels any toast still queued so it does not show after the activity is gone.
    toast?.cancel()
  }

  public override fun getSurfaceView(): SurfaceView {
    return findViewById<SurfaceView?>(R.id.preview_view) as SurfaceView
  }

  public override fun getViewfinderView(): ViewfinderView {
    return findViewById<ViewfinderView?>(R.id.viewfinder_view) as ViewfinderView
  }

  public override fun onLoadQRCodeFail() {
    Utils.showToast(this, R.string.kLoadQRCodeFail)
    super.onLoadQRCodeFail()
  }

  public override fun onQrCodeDecoded(result: String) {
    Logger2.info("ScanReportActivity", "handleDecode()")
    val password = QrResetPasswordParser.parseResetPassword(result)
    // The null check short-circuits, so the cast only runs on a parsed result. On failure the
    // method returns without calling restartPreview.
    if (password == null || !(password as QRResetPassword).isCorrectProVersion()) {
      val intent = Intent(this, ResetDevPwdErrorCodeActivity::class.java)
      startActivity(intent)
      return
    }
    resetPassword(password)
  }
}
