/*
 * Declares the account cancellation calls as Observables of the cloud's typed answers.
 */
package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.user.CancellationCheckRespV3
import com.videogo.pre.http.bean.user.CancellationRespV3
import com.videogo.pre.http.bean.user.VerifyCodeRespV3
import rx.Observable

/**
 * Cancelling (deleting) the logged-in account.
 */
interface IAccountBiz {

    fun checkCanCancellation(): Observable<CancellationCheckRespV3>

    /** Sends a USER_DELETE code to the account's contact. */
    fun getCancellationVerCode(): Observable<VerifyCodeRespV3>

    /**
     * verificationCode is the USER_DELETE code that getCancellationVerCode sends.
     */
    fun deleteUser(verificationCode: String): Observable<CancellationRespV3>
}
