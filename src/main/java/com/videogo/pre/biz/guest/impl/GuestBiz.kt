/*
 * Implements guest upgrading over GuestApi on the type-1 domain. Each ApiCall is built when the
 * method is called and executed on subscription, so failures reach onError.
 */
package com.videogo.pre.biz.guest.impl

import com.videogo.pre.biz.guest.IGuestBiz
import com.videogo.pre.http.api.GuestApi
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.util.MD5Util
import rx.Observable

class GuestBiz : IGuestBiz {

    private fun api(): GuestApi = RetrofitFactory.getDomainRetrofitType1().create(GuestApi::class.java)

    override fun getCheckcode(code: String): Observable<BaseRespV3> {
        return api().checkCode(code).let { call -> Observable.fromCallable { call.execute() } }
    }

    override fun formalize(account: String, verifyCode: String, password: String): Observable<BaseRespV3> {
        // Only the MD5 of the password is sent; account and verifyCode go as given.
        return api().formalize(account, verifyCode, MD5Util.getMD5(password)).let { call -> Observable.fromCallable { call.execute() } }
    }
}
