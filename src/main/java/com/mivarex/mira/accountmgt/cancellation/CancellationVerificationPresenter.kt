/*
 * Holds the screen's view and an account business object from the factory; the activity reads both
 * to run its send-code and deletion requests.
 */
package com.mivarex.mira.accountmgt.cancellation

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IAccountBiz
import unnamed.LocalInfo

class CancellationVerificationPresenter(internal val view: CancellationVerificationContract.View) :
    BasePresenter(view),
    CancellationVerificationContract.Presenter {
    internal val accountBiz: IAccountBiz = BizFactory.create(IAccountBiz::class.java)
    private val localInfo = LocalInfo.getInstance()
}
