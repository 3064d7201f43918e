/*
 * Shows the account-cancellation notice and walks the user into cancelling: a tap asks the
 * presenter for an eligibility check, a passing check opens a confirm dialog, and confirming asks
 * for a verification code before opening the verification screen. Network calls live in the
 * presenter, which reports back through the four view methods. This class only renders those
 * results and maps error codes to toasts or shared handlers.
 */
package com.mivarex.mira.accountmgt.cancellation

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.mivarex.mira.R
import com.mivarex.mira.accountmgt.cancellation.CancellationContract.CancellationView
import com.mivarex.mira.util.ActivityUtils
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.account_cancellation_activity.*
import unnamed.UserSession

class AccountCancellationActivity : BaseActivity(), CancellationView {
    /**
     * Created lazily on the first tap, so no presenter exists until the user asks to cancel.
     */
    private val presenter: CancellationPresenter by lazy { CancellationPresenter(this) }

    /**
     * Fetched once when the activity is constructed; the confirm dialog reads this value instead
     * of asking the session again.
     */
    private val userInfo = UserSession.getUserInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_cancellation_activity)
        title_bar.setTitle(R.string.account_cancellation_text)
        title_bar.addBackButton()

        val text = getString(R.string.account_cancellation_alert)
        val spannableString = SpannableString(text)
        // Only the text before the first newline is coloured. With no newline (-1) or a leading
        // one (0), no span is set; for "Notice\nBody" the offset is 6, so characters 0 to 5 are
        // coloured.
        val offset = text.indexOf("\n")
        if (offset > 0) {
            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.c3)), 0, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        content_tv.text = spannableString

        cancellation_tv.setOnClickListener {
            presenter.checkCanCancellation()
        }
    }

    /**
     * Codes 99997 and 106002 go to shared handlers. Unlisted codes, such as the presenter's 99996,
     * show the generic failure text plus the code, e.g. "... (99996)".
     */
    override fun showCancelError(errorCode: Int) {
        when (errorCode) {
            99997 ->
                ActivityUtils.handleSessionException(this)
            99999 ->
                showToast(R.string.alarm_message_check_fail)
            106002 ->
                ActivityUtils.handleHardwareError(this)
            20000001 ->
                showToast(R.string.account_cancellation_error_delete_device)
            20000002 ->
                showToast(R.string.account_cancellation_error_developer)
            99991 ->
                showToast(R.string.network_anomaly)
            else ->
                showToast(getString(R.string.hc_public_operational_fail).toString() + " (" + errorCode + ")")
        }
    }

    override fun showConfirmDialog() {
        val builder = AlertDialog.Builder(this)
                .setTitle(R.string.account_cancellation_confirm_alert)
                .setPositiveButton(R.string.kConfirm) { dialog, _ ->
                    dialog.dismiss()
                    presenter.sendVerificationCode()
                }
                .setNegativeButton(R.string.kCancel, CancelDialogDismissListener)

        // Email is shown when it is non-blank and not the text "null". Only otherwise is the phone
        // shown, and it may itself come out empty.
        if (!TextUtils.isEmpty(userInfo?.email.sanitizeText())) {
            val userEmail = userInfo?.email.sanitizeText()
            builder.setMessage(getString(R.string.account_cancellation_dialog_email_content, userEmail))
        } else {
            val userPhone = userInfo?.phone.sanitizeText()
            builder.setMessage(getString(R.string.account_cancellation_dialog_phone_content, userPhone))
        }
        builder.create().show()
    }

    /**
     * Unlisted codes, including the presenter's 99996, show the generic failure text without the
     * code.
     */
    override fun showVerifyError(errorCode: Int) {
        when (errorCode) {
            101011 ->
                showToast(R.string.register_verify_code_is_incorrect)
            101019 ->
                showToast(R.string.register_user_name_exist)
            101008 ->
                showToast(R.string.register_phone_illeagel)
            101032 ->
                showToast(R.string.email_info_is_invalidate)
            101021 ->
                showToast(R.string.register_para_exception)
            99995 ->
                showToast(R.string.network_anomaly)
            101041 ->
                showToast(R.string.check_code_limit)
            else ->
                showToast(R.string.hc_public_operational_fail)
        }
    }

    override fun navigateToVerification() {
        intent2activity(CancellationVerificationActivity::class.java)
    }

    private object CancelDialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    companion object {
        // Blank values and the literal text "null" are shown as an empty string.
        private fun String?.sanitizeText(): String {
            return if (TextUtils.isEmpty(this) || "${this?.trim()?.toLowerCase()}" == "null") {
                ""
            } else {
                // The isEmpty check above rules out null here, and the untrimmed original is
                // returned: " null " becomes "" but " x " keeps its spaces.
                this!!
            }
        }
    }
}
