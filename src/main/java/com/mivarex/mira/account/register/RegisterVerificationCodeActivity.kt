/*
 * Verification-code step of registration: shows where the code was sent, runs a 60-second
 * countdown before a new code can be requested, and lets the user submit the code. The
 * registration bean arrives in the intent and is exposed, together with the presenter, to
 * NextClickListener and ResendClickListener through companion accessors. The presenter reports
 * results through the overridden callbacks. Failures become toasts, a successful resend restarts
 * the countdown, and onNext forwards the bean and the typed code to RegisterSetPasswordActivity.
 */
package com.mivarex.mira.account.register

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mivarex.mira.account.register.base.RegisterBaseActivity
import com.mivarex.mira.account.register.base.RegisterBean
import com.mivarex.mira.account.register.base.RegisterPresenter
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import com.mivarex.mira.R

class RegisterVerificationCodeActivity : RegisterBaseActivity() {

    companion object {
        fun getPresenter(activity: RegisterVerificationCodeActivity): RegisterPresenter {
            return activity.getPresenter()
        }

        fun getBean(activity: RegisterVerificationCodeActivity): RegisterBean? {
            return activity.bean
        }
    }

    private var alreadySentTip: String? = null
    private var bean: RegisterBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_verification_code_activity)
        val bundle = intent.extras
        // The launching intent must carry extras; the !! throws otherwise.
        if (bundle!!.containsKey(EXTRA_SENT_TO)) {
            val sendTo = bundle[EXTRA_SENT_TO]!!.toString()
            // The destination fills the placeholder in verification_has_been_send_to; without
            // EXTRA_SENT_TO the tip stays null and the text view shows nothing.
            alreadySentTip = String.format(getString(R.string.verification_has_been_send_to), sendTo)
        }
        if (bundle.containsKey(EXTRA_BEAN)) {
            bean = bundle.getParcelable(EXTRA_BEAN)
        }
        if (bean == null) {
            this.finish()
        }
        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        findViewById<MultiEditTextLayout>(R.id.ver_code_et_layout).also { it.setRelationView(findViewById<Button>(R.id.next_btn)) }
        findViewById<TextView>(R.id.already_sent_tip_tv).also { it.text = alreadySentTip }
        // The countdown starts immediately, so the resend link is disabled for about the first
        // minute the screen is open.
        this.startResendCountdown()

        findViewById<Button>(R.id.next_btn).setOnClickListener(NextClickListener(this))
        findViewById<TextView>(R.id.resend_tv).setOnClickListener(ResendClickListener(this))
    }


    /**
     * 获取验证码/重获验证码
     *
     * 重获验证码倒计时
     */
    private fun startResendCountdown() {
        // Each call builds its own single-thread executor, and the first tick runs at once. The
        // label counts 59, 58 and so on down to 0, about 59 seconds after the call. At that point
        // the link is re-enabled and the executor is shut down to stop further ticks.
        var second = 60
        findViewById<TextView>(R.id.resend_tv).also { it.isEnabled = false }
        val scheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)
        scheduledThreadPoolExecutor.scheduleAtFixedRate({
            second--
            this.runOnUiThread {
                findViewById<TextView>(R.id.resend_tv).text = "${getString(R.string.reacquire)}($second)"
            }
            // At 0 both posted updates run in order on the UI thread, so the plain reacquire text
            // replaces the "(0)" label.
            if (second <= 0) {
                this.runOnUiThread {
                    findViewById<TextView>(R.id.resend_tv).also {
                        it.isEnabled = true
                        it.text = getString(R.string.reacquire)
                    }
                }
                scheduledThreadPoolExecutor.shutdown()
            }
        }, 0, 1, TimeUnit.SECONDS)
    }


    override fun onSendCodeFail(errCode: Int) {
        when (errCode) {
            99991, 99995 -> this.showToast(R.string.can_not_link_server)
            // When the bean or its userType is null, the comparison with TYPE_PHONE fails and the
            // email wording is used.
            101006, 101026 -> if (bean?.userType ?: null == TYPE_PHONE) this.showToast(R.string.register_phone_used) else this.showToast(R.string.register_email_used)
            101008 -> this.showToast(R.string.get_security_code_fail)
            101009 -> if (bean?.userType ?: null == TYPE_PHONE) this.showToast(R.string.phone_number_not_match_user_name) else this.showToast(R.string.email_not_match_user_name)
            101011 -> this.showToast(R.string.register_verify_code_is_incorrect)
            101019 -> this.showToast(R.string.register_user_name_exist)
            101020 -> if (bean?.userType ?: null == TYPE_PHONE) this.showToast(R.string.register_get_only_once) else this.showToast(R.string.register_email_get_only_once)
            101021 -> this.showToast(R.string.register_para_exception)
            101032 -> this.showToast(R.string.email_info_is_invalidate)
            else -> this.showToast(R.string.get_security_code_fail, errCode)
        }
    }


    /**
     * A newly sent code restarts the 60-second lockout on the resend link.
     */
    override fun onGetVercodeSuccess(resp: GetVercodeResp) {
        this.startResendCountdown()
    }


    /**
     * Every listed code gets phone-specific wording here, unlike onSendCodeFail, which picks email
     * wording by userType.
     */
    override fun onVerifyCodeFail(errCode: Int) {
        when (errCode) {
            101006 -> this.showToast(R.string.register_phone_used)
            101008 -> this.showToast(R.string.register_phone_illeagel)
            101009 -> this.showToast(R.string.phone_number_not_match_user_name)
            101011 -> this.showToast(R.string.register_verify_code_is_incorrect)
            101019 -> this.showToast(R.string.register_user_name_exist)
            101020 -> this.showToast(R.string.register_get_only_once)
            101021 -> this.showToast(R.string.register_para_exception)
            else -> this.showToast(R.string.get_security_code_fail, errCode)
        }
    }

    /**
     * RegisterSetPasswordActivity expects both extras and finishes when the bean is missing or the
     * code is empty.
     */
    override fun onNext() {
        val b = Bundle()
        b.putParcelable(EXTRA_BEAN, bean)
        b.putString(EXTRA_VERIFY_CODE, findViewById<EditText>(R.id.ver_code_et).text.toString())
        this.intent2activity(RegisterSetPasswordActivity::class.java, b)
    }
}
