/*
 * Fills LoginActivity's two @Autowired service properties by asking ARouter for their providers
 * when ARouter.inject is called on the activity.
 */
package com.mivarex.mira.account.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.arouter.account.IAccountRouterService

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives anything other than a LoginActivity.
        val target = `object` as LoginActivity
        target.accountRouterService = ARouter.getInstance().navigation(IAccountRouterService::class.java)
        target.activityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
    }
}
