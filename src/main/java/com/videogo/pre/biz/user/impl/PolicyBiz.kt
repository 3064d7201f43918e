/*
 * Sends the policy agreement and the account transfer through UserApi on the type-1 domain,
 * executing each call on subscription.
 */
package com.videogo.pre.biz.user.impl

import com.videogo.pre.biz.user.IPolicyBiz
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.core.RetrofitFactory
import rx.Observable

class PolicyBiz : IPolicyBiz {

    override fun agreePolicy(): Observable<BaseRespV3> {
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java).agreePolicy().let { call -> Observable.fromCallable { call.execute() } }
    }

    override fun trans(): Observable<Boolean> {
        // Emits true whenever execute returns and discards the body. A failure only shows as an
        // exception in onError, so this never emits false.
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java).transferAccount().let { call -> Observable.fromCallable { call.execute(); true } }
    }
}
