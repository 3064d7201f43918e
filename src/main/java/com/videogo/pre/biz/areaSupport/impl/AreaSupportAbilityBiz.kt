/*
 * Asks the cloud, through UserApi on the type-1 domain, whether the current area allows unbinding
 * devices. The call runs on subscription and emits only the response's supportUnbindDevice flag.
 */
package com.videogo.pre.biz.areaSupport.impl

import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz
import com.videogo.pre.http.api.UserApi
import com.videogo.pre.http.core.RetrofitFactory
import rx.Observable

class AreaSupportAbilityBiz : IAreaSupportAbilityBiz {

    override fun isSupportUnbindDevice(): Observable<Boolean> {
        return RetrofitFactory.getDomainRetrofitType1().create(UserApi::class.java)
            .getAreaAbility().let { call -> Observable.fromCallable { call.execute() } }.map { it.supportUnbindDevice }
    }
}
