/*
 * Account cancellation calls: checking whether the account can be cancelled, requesting a
 * USER_DELETE verification code, and deleting the account. Each call creates UserApi from the same
 * Retrofit type and passes its Observable through b(). Only deleteUser has side effects: after the
 * server answers, it clears the local login data before passing the response on.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.IAccountBiz
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.user.CancellationCheckRespV3
import com.videogo.pre.http.bean.user.CancellationRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import com.videogo.pre.http.core.RetrofitFactory
import unnamed.LocalInfo
import unnamed.UserSession
import rx.Observable

class AccountBiz : IAccountBiz {

    override fun checkCanCancellation(): Observable<CancellationCheckRespV3> {
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)
            .checkCanCancellation().b()
    }

    override fun getCancellationVerCode(): Observable<VerifyCodeRespV3> {
        /**
         * 注销账号验证码服务
         */
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)
            .requestVerifyCode(VerifyCodeRespV3.VercodeTypeEnum.USER_DELETE.name).b()
    }

    override fun deleteUser(verificationCode: String): Observable<CancellationRespV3> {
        // The map step runs only for an emitted response, so errors leave local data untouched.
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)
            .deleteUser(verificationCode)
            .b()
            .map {
                //服务端注销成功,清空本地数据
                UserSession.instance.getOrCreateUserInfo().also { user ->
                    UserSession.userInfo = user
                }?.let { user ->
                    user.logintc = ""
                }

                // The account is blanked first, then LocalInfo takes the resulting
                // fullLoginAccount, and only then is the user saved. The order matters because the
                // saved and stored names must reflect the cleared account.
                UserSession.userInfo?.loginaccount = ""
                LocalInfo.setUserName(UserSession.userInfo?.fullLoginAccount)
                UserSession.persistUserInfo(UserSession.userInfo)

                it
            }
    }
}
