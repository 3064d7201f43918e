/*
 * Router service at /common/application/service whose initApp runs service setup on the
 * CustomApplication singleton; init keeps no context and does nothing.
 */
package com.mivarex.mira.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.mivarex.mira.main.CustomApplication
import com.videogo.arouter.ApplicaitonService

/**
 * Application相关的路由服务实现
 */
@Route(path = "/common/application/service")
class ApplicaitonServiceImpl : ApplicaitonService {
    override fun init(context: Context) {}
    override fun initApp() {
        CustomApplication.getInstance().initServices()
    }

}
