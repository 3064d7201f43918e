/*
 * Shows the error page for a rejected password-reset QR code, fixed to portrait, with a back
 * button and a help button. The help button opens a page under the server address from LocalInfo
 * in the app's web screen. That screen is reached through an ARouter route with back navigation
 * enabled and empty post data.
 */
package com.mivarex.mira.qrcode.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.activity_reset_dev_pwd_error_code.*
import unnamed.LocalInfo

class ResetDevPwdErrorCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_dev_pwd_error_code)
        title_bar.setTitle(R.string.reset_device_password)
        title_bar.addBackButton()

        qa_btn.setOnClickListener(HelpClickListener)
    }


    /**
     * A stateless singleton, so one instance serves every click.
     */
    object HelpClickListener : View.OnClickListener{
        override fun onClick(v: View?) {
            val url: String = (LocalInfo.getInstance().serverAddress
                    + "/views/terms/helpAndroid/Acme Resetting DVR's password by Scanning QR Code.html")
            ARouter.getInstance().build("/main/common/web")
                .withString("url", url)
                .withBoolean("cangoBack", true)
                .withString("postData", "")
                .navigation()
        }

    }
}
