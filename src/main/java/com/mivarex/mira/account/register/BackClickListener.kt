/*
 * Closes the set-password screen when its title bar back button is tapped.
 */
package com.mivarex.mira.account.register

import android.view.View

class BackClickListener(private val activity: RegisterSetPasswordActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }
}
