/*
 * Shows the terms message, with both document titles filled into one string, and waits for the
 * agree button. That button opens the route passed in the nextPathKey extra with a fade
 * transition, then finishes this activity. Going back uses the default activity handling and opens
 * nothing.
 */
package com.mivarex.mira.account.agreement

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.videogo.app.BaseActivity

/**
 * The terms of service and privacy statement shown before an account is made: agreeing opens the
 * page named by the nextPathKey extra (registration) and closes this one; going back does not.
 */
@Route(path = "/account/agreement")
class AgreementActivity : BaseActivity() {

    companion object {
        /** Extra: the route opened once the user agrees. */
        const val nextPathKey = "next_path"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.agreement_activity)
        findViewById<TextView>(R.id.agreement_message_tv).text = getString(R.string.agreement_message_alert,
            getString(R.string.about_page_service_item), getString(R.string.about_page_privacy_statement))
        findViewById<Button>(R.id.agree_btn).setOnClickListener {
            val nextPath = intent.getStringExtra(nextPathKey)
            // With a missing or empty extra nothing is opened, but the page still finishes, so
            // agreeing then just returns to the previous screen.
            if (!nextPath.isNullOrEmpty()) {
                ARouter.getInstance().build(nextPath)
                    .withTransition(R.anim.fade_up, R.anim.alpha_fake_fade)
                    .navigation(this)
            }
            finish()
        }
    }
}
