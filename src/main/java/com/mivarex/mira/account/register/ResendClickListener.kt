/*
 * Requests a fresh verification code for the bean's account when the resend link is tapped; the
 * countdown restarts only once the presenter reports success.
 */
package com.mivarex.mira.account.register

import android.view.View
import com.mivarex.mira.account.register.RegisterVerificationCodeActivity.Companion.getBean
import com.mivarex.mira.account.register.RegisterVerificationCodeActivity.Companion.getPresenter

class ResendClickListener(private val activity: RegisterVerificationCodeActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        with(getBean(activity)!!) {
            getPresenter(activity).sendVerifyCode(getAccount()!!)
        }
    }

}
