/*
 * Final screen of cancellation: the back key is ignored, and the only way on is the button, which
 * sends a request and then logs the user out locally. Success and failure both end in the same
 * logout path. That path clears the session ID, user token and login mode, posts a refresh event,
 * finishes the activity stack and opens the login route.
 */
package com.mivarex.mira.accountmgt.cancellation

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.restful.exception.VideoGoNetSDKException
import com.mivarex.mira.R
import com.videogo.app.BaseActivity
import kotlinx.android.synthetic.main.account_cancellation_success_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityStack
import unnamed.GlobalVariable
import unnamed.LoginRequest
import unnamed.PreferenceKeys
import unnamed.RefreshShareCountEvent

class CancellationSuccessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_cancellation_success_activity)

        cancellation_btn.setOnClickListener {
            startCancellation(this)
        }
    }

    /**
     * Returns without calling super, so the back key has no effect here.
     */
    override fun onBackPressed() {
        return
    }

    companion object {
        private fun startCancellation(activity: CancellationSuccessActivity) {
            activity.showWaitingDialog()
            // Errors are not shown to the user; the local logout runs whichever callback fires.
            val asyncListener = object : AsyncListener<Void, VideoGoNetSDKException>() {
                override fun onResult(data: Void?, from: From?) {
                    activity.dismissWaitingDialog()
                    EventBus.getDefault().post(RefreshShareCountEvent(0))
                    activity.dismissWaitingDialog()
                    logoutAndNavigate(activity)
                }

                override fun onError(error: VideoGoNetSDKException?) {
                    activity.dismissWaitingDialog()
                    logoutAndNavigate(activity)
                }
            }
            val loLoginRequest = LoginRequest.create(activity)
            loLoginRequest.asyncRemote(asyncListener)
        }

        private fun logoutAndNavigate(activity: CancellationSuccessActivity) {
            // Credentials are cleared before the stack is finished and the login route is opened.
            GlobalVariable.SESSION_ID.set(null)
            GlobalVariable.USER_TOKEN.set(null)
            PreferenceKeys.LOGIN_MODE.setValue(0)
            EventBus.getDefault().post(RefreshShareCountEvent(0))
            ActivityStack.getInstance().finishAll()
            ARouter.getInstance().build("/account/login").navigation(activity)
        }
    }
}
