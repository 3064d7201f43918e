package com.videogo.pre.biz.user

import com.videogo.pre.http.bean.BaseRespV3
import rx.Observable

/**
 * The user agreement and privacy statement, and the region migration the statement page confirms.
 */
interface IPolicyBiz {

    /** Records that the user accepted the current agreement and statement. */
    fun agreePolicy(): Observable<BaseRespV3>

    /** Moves the account to its standalone region (MigrationActivity's statement page); true once moved. */
    fun trans(): Observable<Boolean>
}
