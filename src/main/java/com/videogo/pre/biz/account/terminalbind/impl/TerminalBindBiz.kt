/*
 * Implements terminal binding over UserApi on the type-1 domain Retrofit. Each method builds its
 * ApiCall at once but wraps only the blocking execute in Observable.fromCallable. The request
 * therefore goes out on subscription, on the subscriber's scheduler, and an exception from execute
 * reaches onError.
 */
package com.videogo.pre.biz.account.terminalbind.impl

import com.videogo.pre.biz.account.terminalbind.ITerminalBindBiz
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo
import rx.Observable

class TerminalBindBiz : ITerminalBindBiz {

    /**
     * Creates a new UserApi proxy on every call rather than holding one.
     */
    private fun api(): UserApi = RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)

    override fun queryTerminalBindList(): Observable<List<TerminalBindDeviceInfo>> {
        // A response with a null terminals list emits an empty list instead.
        return api().getTerminalBindList().let { call -> Observable.fromCallable { call.execute() } }.map { it.terminals ?: emptyList() }
    }

    override fun terminalBind(vercode: String?, featureCode: String?, cuName: String?): Observable<BaseRespV3> {
        // The interface passes vercode first, but UserApi takes featureCode, cuName, vercode; the
        // order is swapped here.
        return api().bindTerminal(featureCode, cuName, vercode).let { call -> Observable.fromCallable { call.execute() } }
    }

    override fun deleteBindTerminals(featureCodes: String?, account: String?, bindToken: String?, vercode: String?): Observable<BaseRespV3> {
        return api().deleteTerminals(featureCodes, account, bindToken, vercode).let { call -> Observable.fromCallable { call.execute() } }
    }

    override fun terminalBindValidateByPhoneOrEmail(account: String?, password: String?, type: Int, privateAccount: Boolean): Observable<VerifyCodeRespV3> {
        return api().terminalValidate(account, password, type, privateAccount).let { call -> Observable.fromCallable { call.execute() } }
    }
}
