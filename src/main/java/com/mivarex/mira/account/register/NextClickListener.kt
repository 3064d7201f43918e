/*
 * Submits the typed verification code for checking: it shows a waiting dialog, then runs
 * validatePhoneCode on an IO thread. The result is delivered on the main thread to the presenter's
 * VerifyCodeListener.
 */
package com.mivarex.mira.account.register

import android.view.View
import android.widget.EditText
import com.mivarex.mira.account.register.RegisterVerificationCodeActivity.Companion.getBean
import com.mivarex.mira.account.register.RegisterVerificationCodeActivity.Companion.getPresenter
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import com.mivarex.mira.R

class NextClickListener(private val activity: RegisterVerificationCodeActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val presenter = getPresenter(activity)
        with(getBean(activity)!!) {
            val phoneNumber = getAccount()!!
            val verifyCode = activity.findViewById<EditText>(R.id.ver_code_et).text.toString()
            // Shown before the request starts, so the user sees progress while the call runs in
            // the background.
            presenter.view.showWaitingDialog()
            val observable = presenter.api.validatePhoneCode(phoneNumber, verifyCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            presenter.subscribe(observable, presenter.VerifyCodeListener())
        }

    }
}
