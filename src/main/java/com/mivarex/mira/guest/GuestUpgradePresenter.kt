/*
 * Turns a guest account into a regular one in two steps that the view drives: checkCode verifies a
 * code, then formalize submits the account, password and verification code. Both calls run the
 * guest business object's request on an IO thread and deliver on the main thread. In either
 * outcome they close the waiting dialog before calling the view. A successful formalize also
 * rewrites the stored user info, clears both tokens and the API URL, and posts events on the
 * default EventBus.
 */
package com.mivarex.mira.guest

import com.videogo.app.BasePresenter
import com.videogo.eventbus.UpdateMyTabEvent
import com.videogo.login.LoginModeEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.guest.IGuestBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import org.greenrobot.eventbus.EventBus
import rx.schedulers.Schedulers
import unnamed.AreaManager
import unnamed.LocalInfo
import rx.android.schedulers.AndroidSchedulers
import unnamed.PreferenceKeys
import rx.Subscriber
import unnamed.UserSession

class GuestUpgradePresenter(private val view: GuestUpgradeContract.GuestUpgradeView) : BasePresenter(view), GuestUpgradeContract.Presenter {

    private val guestBiz = BizFactory.create<IGuestBiz>(IGuestBiz::class.java)
    private val localInfo = LocalInfo.getInstance()

    fun checkCode(code: String) {
        view.showWaitingDialog()
        val observable = guestBiz.getCheckcode(code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) as rx.Observable<Any>
        subscribe(observable, object : Subscriber<Any>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable?) {
                view.dismissWaitingDialog()
                val exception = e as VideoGoNetSDKException
                view.onCheckCodeFailed(exception.errorCode)
            }

            override fun onNext(o: Any) {
                view.dismissWaitingDialog()
                view.onCheckCodeSucceeded()
            }
        })
    }

    fun formalize(tc: String?, account: String, password: String, verifyCode: String) {
        // tc is prefixed to the account when present, so tc "12" and account "3456" give "123456".
        // The stored login account below keeps the unprefixed form.
        val newLoginAccount = if (tc != null) tc + account else account
        view.showWaitingDialog()
        val observable = guestBiz.formalize(newLoginAccount, verifyCode, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) as rx.Observable<Any>
        subscribe(observable, object : Subscriber<Any>() {
            override fun onCompleted() {}
            override fun onError(throwable: Throwable) {
                view.dismissWaitingDialog()
                val exception = throwable as VideoGoNetSDKException
                view.onFormalizeFailed(exception.errorCode)
            }

            override fun onNext(o: Any) {
                view.dismissWaitingDialog()
                val userInfo = UserSession.userInfo
                userInfo?.loginaccount = account
                userInfo?.logintc = tc
                // The login mode records whether tc was given: 1 with it and 2 without.
                if (tc != null) {
                    userInfo?.loginmode = 1
                } else {
                    userInfo?.loginmode = 2
                }
                UserSession.persistUserInfo(userInfo)
                // Both tokens and the API URL are reset only after the updated user info has been
                // persisted.
                LocalInfo.clearAccountToken()
                LocalInfo.clearSecondaryToken()
                AreaManager.setApiUrl("")
                EventBus.getDefault().post(UpdateMyTabEvent())
                EventBus.getDefault().post(LoginModeEvent())
                // Both preference modes are set to 1, whatever mode was written to the user info
                // above.
                PreferenceKeys.LOGIN_MODE.setValue(1)
                PreferenceKeys.LAST_LOGIN_MODE.setValue(1)
                view.onFormalizeSucceeded()
            }
        })
    }
}
