package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.BaseRespV3
import rx.Observable

/**
 * The user agreement and privacy statement.
 */
interface IPolicyBiz {

    /** Records that the user accepted the current agreement and statement. */
    fun agreePolicy(): Observable<BaseRespV3>
}
