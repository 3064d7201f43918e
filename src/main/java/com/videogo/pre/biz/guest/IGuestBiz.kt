/*
 * Declares the guest upgrade calls as Observables that emit the cloud's BaseRespV3.
 */
package com.videogo.pre.biz.guest

import com.videogo.pre.http.bean.BaseRespV3
import rx.Observable

/**
 * Upgrading a guest account to a full account.
 */
interface IGuestBiz {

    /**
     * Sends code to the cloud's check endpoint.
     */
    fun getCheckcode(code: String): Observable<BaseRespV3>

    /** account: phone number with its country code, or e-mail; password in clear (hashed here). */
    fun formalize(account: String, verifyCode: String, password: String): Observable<BaseRespV3>
}
