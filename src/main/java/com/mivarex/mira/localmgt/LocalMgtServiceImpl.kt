/*
 * Exposes local management as a routed ARouter service that opens the URL from
 * ProtocolUrlProvider.getServiceUrl() in the shared web screen, with caching and back navigation
 * turned on.
 */
package com.mivarex.mira.localmgt

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.arouter.localmgt.LocalMgtService
import com.videogo.constant.Config
import unnamed.ProtocolUrlProvider

@Route(path = "/hikconnect/localmgt/service")
class LocalMgtServiceImpl: LocalMgtService {
    override fun openLocalManagement() {
        val isIntl = Config.IS_INTL
        val url = ProtocolUrlProvider.getServiceUrl()
        val postCodeString = ""
        // Extras are matched by key, so the spellings uesCache and cangoBack must match what the
        // /main/common/web screen reads.
        ARouter.getInstance().build("/main/common/web").withString("url", url).withBoolean("uesCache", true).withBoolean("cangoBack", true).withString("postData", postCodeString).navigation()
    }

    override fun init(context: Context?) {
    }
}
