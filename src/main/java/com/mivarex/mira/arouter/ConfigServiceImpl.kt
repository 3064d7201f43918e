/*
 * Answers server-area questions for router callers from AreaManager's current area id. Both domain
 * getters follow one rule. When ServerAddressManager treats the area as a dev server area, they
 * put a fixed label in front of DomainEnum.getDomain(areaId, ""); otherwise they return an empty
 * string.
 */
package com.mivarex.mira.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.videogo.arouter.ConfigService
import com.videogo.data.constant.ServerAddressManager

import unnamed.AreaManager

/**
 * 配置信息
 */
@Route(path = "/common/config")
class ConfigServiceImpl : ConfigService {
    override fun init(context: Context) {}

    override fun isMainlandDevType(): Boolean {
        return ServerAddressManager.isDevServerArea(AreaManager.areaId)
    }

    override fun getMainlandDevDomain(): String {
        val areaId = AreaManager.areaId
        if (ServerAddressManager.isDevServerArea(areaId)) {
            return "dev." + ServerAddressManager.DomainEnum.getDomain(areaId, "")
        }
        return ""
    }

    override fun getLiteDevDomain(): String {
        val areaId = AreaManager.areaId
        if (ServerAddressManager.isDevServerArea(areaId)) {
            return "litedev." + ServerAddressManager.DomainEnum.getDomain(areaId, "")
        }
        return ""
    }
}
