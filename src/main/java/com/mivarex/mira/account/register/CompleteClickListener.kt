/*
 * Handles the finish button on the set-password screen: it reads the typed password and checks it
 * with isPasswordValid. It then stores the password in the shared registration bean and asks the
 * presenter to register, by email when the bean has one and by phone otherwise.
 */
package com.mivarex.mira.account.register

import android.view.View
import android.widget.EditText
import com.mivarex.mira.R

class CompleteClickListener
(private val activity: RegisterSetPasswordActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val passwordEt: EditText = activity.findViewById(R.id.password_et)
        val password = passwordEt.text.toString()
        // An invalid password stops here; isPasswordValid has already shown the toast explaining
        // why.
        if (RegisterSetPasswordActivity.isPasswordValid(activity, password)) {
            with(RegisterSetPasswordActivity.getBean(activity)!!) {
                this.password = password
            }
            with(RegisterSetPasswordActivity.getBean(activity)!!) {
                // A non-blank email wins over any phone number; the email path sends a null
                // country code.
                if (!email.isNullOrBlank()) {
                    //Email register
                    RegisterSetPasswordActivity.getPresenter(activity).register(
                            null,
                            email!!,
                            password,
                            RegisterSetPasswordActivity.getVerifyCode(activity)!!)
                } else {
                    //Phone register
                    RegisterSetPasswordActivity.getPresenter(activity).register(
                            countryCode,
                            phoneNumber!!,
                            password,
                            RegisterSetPasswordActivity.getVerifyCode(activity)!!)
                }
            }
        }
    }
}
