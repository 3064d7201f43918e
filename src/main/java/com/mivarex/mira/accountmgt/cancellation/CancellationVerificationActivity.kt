/*
 * Drives the screen where a signed-in user confirms account deletion with a verification code. On
 * creation it shows where the code went, using the session user's email or, failing that, the
 * phone, and locks the resend link for a 60-second countdown. The delete button and the resend
 * link each run a request from the presenter's account business object and report the result
 * through the contract callbacks. Those callbacks map server error codes to toasts. A successful
 * resend restarts the countdown, and a successful deletion opens the success screen.
 */
package com.mivarex.mira.accountmgt.cancellation

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import rx.Subscriber
import com.videogo.pre.http.bean.user.CancellationRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import unnamed.UserSession
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 账号注销验证页面
 */
class CancellationVerificationActivity : BaseActivity(), CancellationVerificationContract.View {
    /**
     * Built on first access, which is the first button or link tap; the click handlers reach it
     * through presenterOf.
     */
    private val mPresenter: CancellationVerificationPresenter by lazy {
        CancellationVerificationPresenter(this)
    }
    private var isEmailAccount: Boolean = false

    /**
     * Read once when the activity object is built, so later session changes are not seen by this
     * screen.
     */
    private val userInfo = UserSession.getUserInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_cancellation_verification_activity)
        findViewById<TitleBar>(R.id.title_bar).setup()

        val verCodeLayout = findViewById<MultiEditTextLayout>(R.id.ver_code_et_layout)
        val cancellationBtn = findViewById<Button>(R.id.cancellation_btn)
        verCodeLayout.setRelationView(cancellationBtn)

        // True only when the user has an email that is neither blank nor the text null; it also
        // picks the message for error 101009 in onSendCodeFailed.
        isEmailAccount = !TextUtils.isEmpty(notNullOrEmpty(userInfo?.email))

        if (isEmailAccount) {
            findViewById<TextView>(R.id.already_sent_tip_tv).text =
                String.format(getString(R.string.verification_has_been_send_to), notNullOrEmpty(userInfo?.email))
        } else {
            findViewById<TextView>(R.id.already_sent_tip_tv).text =
                String.format(getString(R.string.verification_has_been_send_to), notNullOrEmpty(userInfo?.phone))
        }

        // The tip above says a code was already sent, so the resend link starts locked.
        startCountdown()

        cancellationBtn.setOnClickListener {
            // Inside this lambda, this is the activity, so presenterOf returns its lazily built
            // presenter.
            presenterOf(this).let {
                val verCodeEditText: EditText = findViewById(R.id.ver_code_et)
                // Sent as typed, with no trimming or length check here.
                val verCode = verCodeEditText.text.toString()
                // onNext and onError below each dismiss this dialog.
                it.view.showWaitingDialog()

                // The request runs on an IO thread and its result arrives on the main thread, so
                // the callbacks can touch views.
                val sub = it.accountBiz.deleteUser(verCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                it.subscribe(sub, object : Subscriber<CancellationRespV3>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        it.view.dismissWaitingDialog()
                        // Only SDK exceptions carry a server code; any other failure is passed as
                        // 99996, which matches no case in onCancellationFailed and so shows the
                        // generic failure toast.
                        if (e is VideoGoNetSDKException) {
                            val exception: VideoGoNetSDKException = e
                            it.view.onCancellationFailed(exception.errorCode)
                        } else {
                            it.view.onCancellationFailed(99996)
                        }
                    }

                    override fun onNext(t: CancellationRespV3?) {
                        it.view.dismissWaitingDialog()
                        it.view.onCancellationSucceeded()
                    }
                })

            }
        }

        findViewById<TextView>(R.id.resend_tv).setOnClickListener {
            presenterOf(this).let {
                it.view.showWaitingDialog()

                // Same threading as deletion: fetch on IO, deliver on the main thread.
                val sub =
                    it.accountBiz.getCancellationVerCode()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                it.subscribe(sub, object : Subscriber<VerifyCodeRespV3>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        it.view.dismissWaitingDialog()
                        // A non-SDK failure becomes 99996, which falls to the else branch and
                        // shows the get-code failure toast.
                        if (e is VideoGoNetSDKException) {
                            val exception: VideoGoNetSDKException = e
                            it.view.onSendCodeFailed(exception.errorCode)
                        } else {
                            it.view.onSendCodeFailed(99996)
                        }
                    }

                    override fun onNext(t: VerifyCodeRespV3?) {
                        it.view.dismissWaitingDialog()
                        it.view.onCodeSent()
                    }

                })
            }
        }

    }


    /**
     * Each call makes its own one-thread scheduler that ticks every second, starting at once. The
     * first tick shows 59, and the sixtieth tick, about 59 seconds later, reaches 0. That tick
     * re-enables the link, restores its plain label and shuts the scheduler down.
     */
    private fun startCountdown() {
        var countdown = 60
        val resendTv: TextView = findViewById(R.id.resend_tv)
        resendTv.isEnabled = false
        val executor = ScheduledThreadPoolExecutor(1)
        executor.scheduleAtFixedRate({
            // The task runs on the scheduler thread, so each label change is posted to the UI
            // thread.
            countdown--

            runOnUiThread {
                findViewById<TextView>(R.id.resend_tv).text = getString(R.string.reacquire) + "($countdown)"
            }

            if (countdown <= 0) {
                runOnUiThread {
                    findViewById<TextView>(R.id.resend_tv).isEnabled = true
                    findViewById<TextView>(R.id.resend_tv).text = getString(R.string.reacquire)
                }
                // Stops further ticks; without it the label would keep counting below zero.
                executor.shutdown()
            }
        }, 0, 1, TimeUnit.SECONDS)
    }


    /**
     * Maps the server code of a failed resend to a toast; 101008 and any unlisted code show the
     * same get-code failure message.
     */
    override fun onSendCodeFailed(code: Int) {
        when (code) {
            101041 -> {
                // 验证码获取太频繁
                showToast(R.string.check_code_limit)
            }
            101021 -> {
                // 参数异常
                showToast(R.string.register_para_exception)
            }
            101011 -> {
                // 验证码不正确
                showToast(R.string.register_verify_code_is_incorrect)
            }
            101008 -> {
                // 获取验证码失败
                showToast(R.string.get_security_code_fail)
            }
            101009 -> {
                // 邮箱或手机号与用户名不匹配
                if (isEmailAccount) {
                    showToast(R.string.email_not_match_user_name)
                } else {
                    showToast(R.string.phone_number_not_match_user_name)
                }
            }
            101032 -> {
                // 邮箱不合法
                showToast(R.string.email_info_is_invalidate)
            }

            101019 -> {
                showToast(R.string.register_user_name_exist)
            }
            else -> {
                showToast(R.string.get_security_code_fail)
            }
        }
    }

    /**
     * Restarts the 60-second lock after a successful resend.
     */
    override fun onCodeSent() {
        startCountdown()
    }

    /**
     * Maps the server code of a failed deletion to a toast; unlisted codes, including 99996, get
     * the generic operation failure message.
     */
    override fun onCancellationFailed(code: Int) {
        when (code) {
            101012 -> {
                // 验证码无效
                showToast(R.string.invaild_security_code_tip)
            }
            101011 -> {
                // 验证码不正确
                showToast(R.string.register_verify_code_is_incorrect)
            }
            101019 -> {
                // 用户名存在
                showToast(R.string.register_user_name_exist)
            }
            101021 -> {
                // 参数异常
                showToast(R.string.register_para_exception)
            }
            101020 -> {
                // 验证码只有一次
                showToast(R.string.register_get_only_once)
            }
            101008 -> {
                showToast(R.string.register_phone_illeagel)
            }
            101009 -> {
                showToast(R.string.phone_number_not_match_user_name)
            }
            101006 -> {
                // 手机号已使用
                showToast(R.string.register_phone_used)
            }
            else -> {
                showToast(R.string.hc_public_operational_fail)
            }
        }
    }

    override fun onCancellationSucceeded() {
        intent2activity(CancellationSuccessActivity::class.java)
    }


    companion object {

        /**
         * Returns str unchanged unless it is null, empty, or trims and lowercases to null, as "
         * NULL " does; each of those cases gives an empty string.
         */
        private fun notNullOrEmpty(str: String?): String {
            if (!TextUtils.isEmpty(str) && "null" != str?.trim()?.toLowerCase()) {
                return str!!
            }

            return ""
        }

        /**
         * Gives the click handlers the private lazy presenter.
         */
        private fun presenterOf(activity: CancellationVerificationActivity):
                CancellationVerificationPresenter {
            return activity.mPresenter
        }
    }
}
