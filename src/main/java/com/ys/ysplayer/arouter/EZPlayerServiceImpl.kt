/*
 * Routed at /player/main, this exposes PlayerManager's client, conversion and preconnect calls as
 * a service, so each call throws IllegalStateException until initOnApplicationCreate has run.
 */
package com.ys.ysplayer.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblatix.stream.EZStreamClient
import com.videogo.arouter.player.EZPlayerService
import com.ys.ysplayer.PlayerManager

@Route(path = "/player/main")
class EZPlayerServiceImpl : EZPlayerService {

    override fun setSSLTryCount(value: Int) {
        PlayerManager.setSSLTryCount(value)
    }

    override fun createCASClient(): EZStreamClient =
        PlayerManager.createCASClient()

    override fun destroyClient(client: EZStreamClient) {
        PlayerManager.destroyClient(client)
    }

    override fun transToMp4(srcFilePath: String, destFilePath: String, deleteSrcFile: Boolean): Boolean =
        PlayerManager.transToMp4(srcFilePath, destFilePath, deleteSrcFile)

    /**
     * Not an override, so it is reachable only through this concrete class.
     */
    fun startCachePreconnect() {
        PlayerManager.startCachePreconnect()
    }

    /**
     * Setup happens in PlayerManager, not here.
     */
    override fun init(context: Context) {

    }

}
