/*
 * Declares the poll for an account's region move progress as an Observable.
 */
package com.videogo.pre.biz.user

import rx.Observable

interface ILoginBiz {

    /**
     * How far the move of the account to its new region has gone, in percent (0 to 100), for the
     * given session.
     */
    fun getTransPercent(sessionId: String?): Observable<Any?>
}
