/*
 * Portrait screen that asks for a fingerprint each time it becomes visible and cancels the request
 * when it is hidden. A successful match sets RESULT_OK and finishes. The password link takes one
 * of two paths. When the caller asked for a result and a cloud login is active, it logs out
 * remotely. When no result was requested, it wipes the stored session locally. Both paths end at
 * the root screen. resultRequested, read once in onCreate, chooses the path and also decides
 * whether Back works.
 */
package com.mivarex.mira.login

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.ButterKnife
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.util.ActivityUtils
import com.videogo.app.BaseActivity
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import com.ys.ysplayer.PlayerEventCallback
import org.greenrobot.eventbus.EventBus
import unnamed.ApiRequestSender
import unnamed.FingerprintHelper
import unnamed.LocalInfo
import unnamed.LogEvent
import unnamed.LoginRequest
import unnamed.PreferenceKeys
import unnamed.RefreshShareCountEvent
import unnamed.UserSession

class FingerprintLoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the intent extra in onCreate, and false when the extra is missing. It chooses the
     * password path in onClick and whether onBackPressed does anything.
     */
    private var resultRequested: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fingerprints_login_page)
        ButterKnife.bind(this)

        resultRequested = intent.getBooleanExtra("com.videogo.EXTRA_FLAG", false)

        findViewById<ImageView>(R.id.fingerprint_image).setOnClickListener(this)
        findViewById<TextView>(R.id.fingerprints_login_tip).setOnClickListener(this)
        findViewById<TextView>(R.id.login_by_password).setOnClickListener(this)
    }

    override fun onRestart() {
        super.onRestart()

        // Android always calls onStart right after onRestart, so any pending request is cancelled
        // here before onStart registers a new one.
        FingerprintHelper.cancelAuthentication()
    }

    override fun onStart() {
        super.onStart()

        // Registering on every onStart means verification resumes whenever the screen returns from
        // the background.
        startFingerprintVerify()
    }

    override fun onStop() {
        super.onStop()

        FingerprintHelper.cancelAuthentication()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.fingerprint_image, R.id.fingerprints_login_tip -> {
                OblatixLog.log(LogEvent(100030))
                // A tap registers a fresh callback, so the user can retry after a failed attempt.
                startFingerprintVerify()
            }
            R.id.login_by_password -> {
                OblatixLog.log(LogEvent(100032))

                if (resultRequested) {
                    // make sure the LocalInfo singleton exists before checking the login state
                    LocalInfo.getInstance()
                    // When no cloud login is active, nothing happens: the screen stays open and no
                    // dialog is shown.
                    if (LocalInfo.isCloudLogin()) {
                        showWaitingDialog()
                        // Success and failure of the logout are handled the same way by
                        // LoginResultListener.
                        LoginRequest.logout(this)
                                .asyncRemote(LoginResultListener(this))
                    }
                } else {
                    // Session fields are cleared and the cleared info is persisted before the
                    // in-memory reference is set to null, so the saved copy keeps the account but
                    // loses its session ids and password.
                    val userSession = UserSession.instance
                    userSession.userInfo = userSession.getOrCreateUserInfo()
                    if (userSession.userInfo != null) {
                        userSession.userInfo?.rfSessionId = null
                        userSession.userInfo?.sessionid = null
                        userSession.userInfo?.password = null
                        userSession.persistUserInfo(userSession.userInfo)
                    }
                    userSession.userInfo = null
                    LocalInfo.setOauthToken("")
                    userSession.cachedSessionId = ""
                    ApiRequestSender.getInstance().sessionId = ""
                    // After clearing the token and session ids, the last login mode is reset to 0.
                    PreferenceKeys.LAST_LOGIN_MODE.setValue(0)
                    Utils.clearData()
                    PlayerEventCallback.onLoginFailed()
                    // The activity navigates to the root first and only then finishes itself.
                    ActivityUtils.navigateToRoot(this)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // When the caller expects a result, Back is ignored, so the user must pass verification or
        // pick the password path.
        if (!resultRequested)
            super.onBackPressed()
    }

    private fun startFingerprintVerify() {
        FingerprintHelper.registerAuthCallback(object : FingerprintHelper.FingerprintAuthCallback(this, 1) {
            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // This is the only place a result is set; every other exit finishes with the
                // default RESULT_CANCELED.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * Both callbacks do the same thing: dismiss the dialog, post a share-count refresh with 0, go
     * to the root, and finish.
     */
    private class LoginResultListener(val activity: FingerprintLoginActivity) : AsyncListener<Void, VideoGoNetSDKException>() {
        override fun onResult(o: Void?, from: From?) {
            activity.dismissWaitingDialog()
            EventBus.getDefault().post(RefreshShareCountEvent(0))
            ActivityUtils.navigateToRoot(activity)
            activity.finish()
        }
        override fun onError(error: VideoGoNetSDKException?) {
            activity.dismissWaitingDialog()
            EventBus.getDefault().post(RefreshShareCountEvent(0))
            ActivityUtils.navigateToRoot(activity)
            activity.finish()
        }
    }

    override fun allowFingerprintLogin() = false
}
