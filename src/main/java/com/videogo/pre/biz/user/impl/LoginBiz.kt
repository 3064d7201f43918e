/*
 * Reads the region move progress through LoginApi on the type-1 domain. The call runs on
 * subscription and emits only the response's percent, typed Any? so that a null percent can be
 * emitted.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.ILoginBiz
import com.videogo.pre.http.api.LoginApi
import com.videogo.pre.http.core.RetrofitFactory
import rx.Observable

class LoginBiz : ILoginBiz {

    override fun getTransPercent(sessionId: String?): Observable<Any?> {
        return RetrofitFactory.getDomainRetrofitType1().create(LoginApi::class.java).getTransPercent(sessionId)
            .let { call -> Observable.fromCallable<Any?> { call.execute().percent } }
    }
}
