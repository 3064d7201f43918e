/*
 * Runs a fingerprint prompt on top of FingerprintAuthenticator and handles the case where no
 * fingerprint is enrolled. registerAuthCallback hands a FingerprintAuthCallback to
 * FingerprintAuthenticator.authenticate, whose callbacks then drive one dialog. The dialog is
 * built on start, its text changes on help and on failure, and it is dismissed and dropped on
 * error, stop or success. Cancelling that dialog calls cancelAuthentication. When nothing is
 * enrolled, a second dialog offers either password login or system settings, according to
 * loginMode.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Vibrator
import android.provider.Settings
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.util.ActivityUtils
import com.videogo.util.Utils
import com.mivarex.mira.R

object FingerprintHelper {

    @JvmStatic
    fun registerAuthCallback(callback: FingerprintAuthCallback) {
        FingerprintAuthenticator.authenticate(callback)
    }

    @JvmStatic
    fun cancelAuthentication() {
        FingerprintAuthenticator.cancelAuthentication()
    }

    /**
     * The positive button's label and its action both follow loginMode: 1 means password login,
     * and any other value means system settings.
     */
    fun showNoFingerprintDialog(context: Context, loginMode: Int) {
        AlertDialog.Builder(context)
            .setTitle(R.string.cannot_use_fingerprints)
            .setMessage(R.string.no_enrolled_fingerprints_tip)
            .setPositiveButton(if (loginMode == 1) R.string.password_login else R.string.hc_settings, SettingsClickListener(loginMode, context))
            .setNegativeButton(R.string.hc_public_cancel, CancelLogClickListener)
            .show()
    }

    /**
     * Open so that screens can extend onAuthenticationSucceeded, the only callback here not marked
     * final; the other callbacks keep the dialog lifecycle fixed.
     */
    open class FingerprintAuthCallback(
        private val context: Context,
        private val loginMode: Int
    ) : FingerprintAuthenticator.Callback {

        /**
         * Built on the first start and reused until an error, stop or success sets it back to
         * null; the next start then builds a new one.
         */
        private var dialog: Dialog? = null
        private val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        /**
         * The prompt label that failure and help texts are written into; the reference stays set
         * after the dialog is dropped.
         */
        private var tipView: TextView? = null

        final override fun onNoEnrolledFingerprints() {
            showNoFingerprintDialog(context, loginMode)
        }

        final override fun onAuthenticationStarted() {
            // setCancelable(false) below means back press or an outside touch does nothing, so
            // only the Cancel button cancels, and that cancel reaches DialogCancelListener and
            // stops authentication.
            if (dialog == null) {
                // Create layout
                val tv = TextView(context)
                tipView = tv
                tv.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                tv.compoundDrawablePadding = Utils.dip2px(context, 10.0f)
                tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_fingerprint_image, 0, 0)
                tv.gravity = Gravity.CENTER
                tv.setText(R.string.fingerprint_verify_tip)
                tv.setTextColor(context.resources.getColor(R.color.c4))
                // getDimension already returns pixels, so the size is set in px units to avoid
                // scaling it twice.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.f4))
                tv.setPadding(0, Utils.dip2px(context, 25.0f), 0, Utils.dip2px(context, 25.0f))

                // Create dialog
                dialog = AlertDialog.Builder(context)
                    .setView(tv)
                    .setNegativeButton(R.string.hc_public_cancel, DialogCancelClickListener)
                    .setOnCancelListener(DialogCancelListener)
                    .setCancelable(false)
                    .create()
            }
            dialog!!.show()
        }

        final override fun onAuthenticationError(code: Int, message: CharSequence?) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
            if (code != 5) { // 非取消，则提示错误信息
                // The message is forced non-null, so an error other than code 5 that arrives
                // without a message throws here.
                Utils.showToast(context, message!!.toString())
            }
        }

        final override fun onAuthenticationFailed() {
            tipView?.setText(R.string.fingerprint_failed)
            // The pattern plays once (repeat index -1): wait 100 ms, vibrate 300 ms, wait 100 ms,
            // vibrate 300 ms; the dialog stays open for another try.
            vibrator.vibrate(longArrayOf(100, 300, 100, 300), -1)
        }

        final override fun onAuthenticationHelp(helpString: CharSequence?) {
            // A null help string leaves the label empty.
            tipView?.text = helpString
        }

        /**
         * An override that does not call super leaves the dialog showing and keeps it for reuse on
         * the next start.
         */
        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }

        final override fun onAuthenticationStopped() {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
            dialog = null
        }

        /**
         * Cancelling rather than dismissing is what makes DialogCancelListener run.
         */
        private object DialogCancelClickListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.cancel()
            }
        }

        /**
         * A stateless singleton shared by all callback instances, since it only calls the static
         * cancelAuthentication.
         */
        private object DialogCancelListener : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                FingerprintAuthenticator.cancelAuthentication()
            }
        }
    }

    private class SettingsClickListener(
        private val loginMode: Int,
        private val context: Context
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            if (loginMode == 1) {
                // The cast fails unless the context given to showNoFingerprintDialog is an
                // Activity.
                ActivityUtils.goToLogin(context as Activity)
            } else {
                // Any other mode logs event 150023 and opens the system Settings screen.
                OblatixLog.log(LogEvent(150023))
                context.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }
    }

    /**
     * Logs an event, then cancels the no-fingerprint dialog; that dialog has no cancel listener,
     * so nothing here stops authentication.
     */
    private object CancelLogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            OblatixLog.log(LogEvent(150022))
            dialog.cancel()
        }
    }
}
