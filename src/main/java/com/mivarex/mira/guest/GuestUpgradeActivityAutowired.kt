package com.mivarex.mira.guest

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.account.IAccountRouterService

class `GuestUpgradeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as GuestUpgradeActivity
        // Set in onCreate, before the area and code buttons can use it.
        target.mAccountRouterService = ARouter.getInstance().navigation(IAccountRouterService::class.java)
    }
}
