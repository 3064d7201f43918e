/*
 * Fetches a guest-bound device's users through WeakApi. Both the proxy and the call are made
 * inside fromCallable, so nothing is built or sent until subscription.
 */
package com.videogo.pre.biz.weakUser.impl

import com.videogo.pre.http.api.WeakApi
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.pre.model.weakUser.WeakCameraUser
import rx.Observable

/** The users of a guest-bound device, from the cloud. */
class WeakUserBiz {

    private fun api(): WeakApi = RetrofitFactory.getDomainRetrofitType1().create(WeakApi::class.java)

    fun weakUserList(deviceSerial: String): Observable<List<WeakCameraUser>> {
        // A response with no users list emits an empty list.
        return Observable.fromCallable { api().getWeakUsers(deviceSerial).execute().users ?: emptyList() }
    }
}
