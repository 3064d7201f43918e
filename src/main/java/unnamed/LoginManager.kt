/*
 * Login lifecycle hooks: one callback object logs each event and forwards it to the player module,
 * which is looked up once through ARouter and shared by every callback. A session refresh posts
 * login and tab-update events on the default EventBus. Login success also starts a React bundle
 * update check and an app-state refresh. It opens push when message push is enabled locally.
 */
package unnamed

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.mivarex.mira.push.OblatixPush
import com.videogo.arouter.player.EZPlayerEventCallback
import com.videogo.arouter.reactnative.ReactBundleUpdateService
import com.videogo.eventbus.LoginEvent
import com.videogo.eventbus.UpdateMyTabEvent
import com.videogo.restful.exception.VideoGoNetSDKException
import org.greenrobot.eventbus.EventBus

object LoginManager {
    /**
     * 播放器事件回调
     */
    @JvmStatic
    val playerCallback = ARouter.getInstance().navigation(
        EZPlayerEventCallback::class.java
    )

    /**
     * Event hooks for session refresh, login success or failure, logout and app exit.
     * loginCallback is the implementation shown here.
     */
    interface LoginCallback {

        fun onSessionRefreshed(type: Int)

        fun onLoginSuccess2(loginMode: Int)

        fun onLoginError(e: VideoGoNetSDKException)

        fun onLogout2()

        fun onExitApp2()
    }

    @JvmStatic
    val loginCallback =  object : LoginCallback {

        override fun onSessionRefreshed(type: Int) {
            Logger2.log("LoginManager", "onSessionRefreshed type:$type")
            // On each refresh, LoginEvent is posted before UpdateMyTabEvent.
            EventBus.getDefault()
                .post(LoginEvent())
            EventBus.getDefault()
                .post(UpdateMyTabEvent())
        }

        override fun onLoginSuccess2(loginMode: Int) {
            Logger2.log("LoginManager", "onLoginSuccess loginMode:$loginMode")
            val localInfo = LocalInfo.getInstance()

            //通知播放器登录成功了
            playerCallback.onLoginSuccess()

            //检查包是否有更新
            val service = ARouter.getInstance()
                .navigation(ReactBundleUpdateService::class.java)
            // The cast throws if the context held by local info is not an Application.
            val application = localInfo
                .context as Application
            service.checkBundleInfo(application)
            AppStateHelper.refreshState()
            if (localInfo.isMessagePush) {
                OblatixPush.open()
            }
        }

        override fun onLoginError(e: VideoGoNetSDKException) {
            Logger2.log("LoginManager", "onLoginError error code:" + e.errorCode)
            playerCallback.onLoginFailed()
        }

        override fun onLogout2() {
            Logger2.log("LoginManager", "onLogout")
            playerCallback.onLogout()
        }

        override fun onExitApp2() {
            Logger2.log("LoginManager", "onExitApp")
            playerCallback.onExitApp()
        }
    }
}
