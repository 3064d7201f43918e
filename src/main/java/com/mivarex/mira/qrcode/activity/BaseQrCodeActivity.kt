/*
 * Provides the shared camera scanning screen that QR code activities extend. Subclasses supply the
 * preview surface and implement onQrCodeDecoded. The camera opens only when both the surface
 * exists and camera permission is held. That happens either from onResume, when the surface
 * survived a pause, or from surfaceCreated, and the open camera is then wrapped in a
 * CaptureHandler that onPause quits before the driver is closed. Decoded text arrives through
 * onScanSuccess or handleDecode, while gallery decoding and password resets go through
 * BaseQrCodePresenter, whose results come back through the contract's View methods.
 */
package com.mivarex.mira.qrcode.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Toast
import com.oblatix.ezvizlog.OblatixLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.pre.model.qrcode.QRResetPassword
import com.videogo.util.Utils
import pub.devrel.easypermissions.EasyPermissions
import unnamed.BeepPlayer
import unnamed.QrCameraManager
import unnamed.CaptureHandler
import unnamed.CaptureViewProvider
import unnamed.InactivityTimer
import unnamed.Logger2
import unnamed.LogEvent
import unnamed.OperationCallback
import java.util.Vector

/**
 * Base Activity for QR Code
 */
abstract class BaseQrCodeActivity: BaseActivity(), CaptureViewProvider, SurfaceHolder.Callback,BaseQrCodeContract.View{

    /**
     * Handed to each new CaptureHandler. onResume and onLoadQRCodeFail set both back to null.
     */
    var decodeFormats:Vector<BarcodeFormat> ? = null
    var characterSet:String ? = null
    /**
     * Non-null only while a capture session runs. It is set back to null whenever it is quit, so
     * the next camera start builds a fresh one instead of reusing a quit handler.
     */
    var captureHandler:CaptureHandler ? = null
    /**
     * True from surfaceCreated until surfaceDestroyed. It decides whether a resume can open the
     * camera at once or must wait for the surface callback.
     */
    private var hasSurface:Boolean = false
    /**
     * Keeps the last reset-failure toast so a new failure cancels it instead of stacking toasts.
     */
    var toast:Toast ? = null


    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)


    private val beepPlayer by lazy { BeepPlayer(this) }

    /**
     * Created while the activity is constructed on the main thread, so posted camera starts run
     * there once the current lifecycle or surface callback has returned.
     */
    val handler: Handler = Handler()

    private val basePresenter by lazy {  BaseQrCodePresenter(this) }

    /**
     * Lazy, so the cancel in onDestroy creates the timer if no decode ever touched it.
     */
    private val mInactivityTimer by lazy { InactivityTimer(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up here, ahead of onResume and the surface callbacks, which all reach it through
        // getInstance().
        QrCameraManager.init(this)
    }


    override fun onResume() {
        super.onResume()
        val surfaceHolder = getSurfaceView().holder
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera()
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this)
            // This surface type is deprecated and ignored on newer Android versions, where the
            // system sets it itself.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        // This reset runs after initCamera but before its posted start executes, so the
        // CaptureHandler built for this resume sees null formats and charset.
        decodeFormats = null
        characterSet = null
        beepPlayer.playBeep()
    }

    override fun onPause() {
        super.onPause()
        // The session is quit before the driver closes. Nulling it lets the guard in initCamera
        // create a new handler next time.
        if (captureHandler != null) {
            captureHandler!!.quit()
            captureHandler = null
        }
        QrCameraManager.getInstance().closeDriver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The executor is shut down only here, not on pause, so the timer stays usable across
        // pause and resume.
        mInactivityTimer.cancel()
        mInactivityTimer.executor.shutdown()
    }

    /**
     * 初始化相机
     *
     * Initialize the Camera
     */
    private fun initCamera() {
        val surfaceView = findViewById<SurfaceView>(R.id.preview_view)
        val surfaceHolder = surfaceView.holder
        // Without CAMERA permission nothing opens. The dialog then either requests the permission
        // and starts the camera itself, or finishes the activity.
        if (!EasyPermissions.hasPermissions(this, *cameraPermissions)) {
            showPermissionDialog()
            return
        }
        handler.post {
            try {
                QrCameraManager.getInstance().openDriver(surfaceHolder)
            } catch (e: Exception) {
                // An open failure leaves captureHandler null and shows no message, so scanning
                // stays idle until the next start.
                return@post
            }
            // Keeps a live CaptureHandler; a new one is built only after onPause or
            // onLoadQRCodeFail has cleared the field.
            if (captureHandler == null) {
                captureHandler = CaptureHandler(
                    this@BaseQrCodeActivity,
                    decodeFormats,
                    characterSet
                )
            }
        }
    }

    /**
     * Does nothing on devices without a flash, so callers need not check first.
     */
    fun setFlashEnabled(enable: Boolean) {
        if (Utils.hasFlash(packageManager)) {
            if (enable) {
                QrCameraManager.getInstance().turnOnFlash()
            } else {
                QrCameraManager.getInstance().turnOffFlash()
            }
        }
    }

    /**
     * The manager hears about every created surface, but the camera starts only on the first
     * creation since hasSurface was last cleared.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        QrCameraManager.getInstance().surfaceCreated(holder)
        if (!hasSurface) {
            hasSurface = true
            initCamera()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        QrCameraManager.getInstance().surfaceChanged(holder, format, width, height)
    }

    /**
     * Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
     * camera on a surface that is gone.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        QrCameraManager.getInstance().surfaceDestroyed(holder)
        hasSurface = false
    }

    /**
     * No-op when no capture session is running.
     */
    protected fun restartPreview() {
        captureHandler?.sendEmptyMessage(R.id.restart_preview)
    }

    /**
     * The inactivity timer is touched even when the result is then dropped. A result that arrives
     * while a dialog is showing is discarded, not queued.
     */
    fun handleDecode(resultString: String) {
        mInactivityTimer.onActivity()
        if (isDialogShowing()) {
            return
        }

        // Sound plays only when beeping is allowed and a player exists.
        if (beepPlayer.shouldBeep && null != beepPlayer.player) {
            beepPlayer.player?.start()
        }

        // Vibration, 200 ms, depends on beepEnabled and is checked apart from the sound condition
        // above.
        if (beepPlayer.beepEnabled) {
            val vibrator = beepPlayer.activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(200)
        }

        Logger2.debug("BaseQrCodeActivity", "SCAN_TWO_DIMENSIONS : $resultString")
        onQrCodeDecoded(resultString)
    }

    /**
     * Receives each decoded text that passed the dialog check in handleDecode, after the beep and
     * vibration feedback.
     */
    abstract fun onQrCodeDecoded(resultString: String)


    protected fun openImagePicker() {
        OblatixLog.log(LogEvent(170000))
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 404 must match the check in onActivityResult, which passes the picked image
        // URI to the presenter.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.kSelectQRCodePic)), 404)
        showToast(R.string.kSelectQRCodePic)
    }


    /**
     * Adapter Pro Version and Check Dialog
     */
    fun resetPassword(info: QRResetPassword) {
        //Check is Pro version or not
        if (!info.isCorrectProVersion()) {
            //start error page
            startActivity(Intent(this,ResetDevPwdErrorCodeActivity::class.java))
            return
        }

        // A blank payload or an open dialog is handled like a wrong version: the error page opens
        // and no reset request is sent.
        if (info.originValue.isNullOrBlank() || isDialogShowing()) {
            startActivity(Intent(this,ResetDevPwdErrorCodeActivity::class.java))
            return
        }

        //resetDevicePassword
        basePresenter.resetDevicePassword(info.originValue ?:"")
    }

    /**
     * 图片解码之后的结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. A pick that returns no URI is simply ignored and the camera
        // keeps running.
        if (requestCode == 404 && data != null && data.data != null) {
            basePresenter.decodeUri(data.data)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: granting requests CAMERA, declining
     * finishes the activity.
     */
    private fun showPermissionDialog(){
        //Remind Dialog
        AlertDialog.Builder(this)
            .setMessage(R.string.camera_permission_hint)
            .setPositiveButton(R.string.permission_granted) { dialog, which ->
                //request the camera permission
                checkAndRequestPermission(object :OperationCallback{
                    // Repeats the posted open from initCamera without its permission check,
                    // because that check would reopen this dialog.
                    override fun onStart() {
                        //init Camera
                        val surfaceView = findViewById<SurfaceView>(R.id.preview_view)
                        val surfaceHolder = surfaceView.holder
                        handler.post {
                            try {
                                QrCameraManager.getInstance().openDriver(surfaceHolder)
                            } catch (e: Exception) {
                                return@post
                            }
                            if (captureHandler == null) {
                                captureHandler = CaptureHandler(
                                    this@BaseQrCodeActivity,
                                    decodeFormats,
                                    characterSet
                                )
                            }
                        }
                    }

                    override fun onSuccess() {
                    }

                    override fun onError() {
                        finish()
                    }
                },Manifest.permission.CAMERA)
            }
            .setNegativeButton(R.string.hc_public_permission_not_yet){ dialog, which ->
                //finish page
                finish()
            }
            .setCancelable(false)
            .create().show()
    }

    override fun onResetFail() {
        if (toast != null) {
            toast?.cancel()
        }
        // The toast is centred on screen.
        toast = Toast.makeText(this, R.string.reset_fail, Toast.LENGTH_SHORT)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.show()
        Logger2.error("ScanReportActivity", "reset_fail")
        // Schedules restart_preview with a delay of 2 * 200 = 400 so scanning resumes after the
        // failure. Nothing is sent when no session is running.
        captureHandler?.sendEmptyMessageDelayed(R.id.restart_preview, 2 * 200)
    }

    override fun onResetSuccess() {
        // After a successful reset, this dialog's button is the only way out, and it finishes the
        // activity.
        AlertDialog.Builder(this)
            .setMessage(R.string.reset_success_hint)
            .setNegativeButton(R.string.hc_public_certain){ dialog, which ->
                    finish()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    override fun onScanSuccess(result: Result) {
        // Gallery decodes reach this point through the presenter and share the dialog check and
        // feedback in handleDecode.
        handleDecode(result.text)
    }

    /**
     * Restarts the camera from scratch. It quits the session and closes the driver, then repeats
     * the onResume start sequence: it opens now if the surface exists, otherwise waits for
     * surfaceCreated.
     */
    override fun onLoadQRCodeFail() {
        if (captureHandler != null) {
            captureHandler?.quit()
            captureHandler = null
        }
        QrCameraManager.getInstance().closeDriver()
        Utils.showToast(this, R.string.kLoadQRCodeFail)
        val surfaceView = findViewById<View>(R.id.preview_view) as SurfaceView
        val surfaceHolder = surfaceView.holder
        if (hasSurface) {
            initCamera()
        } else {
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        characterSet = null
        beepPlayer.playBeep()
    }

}
