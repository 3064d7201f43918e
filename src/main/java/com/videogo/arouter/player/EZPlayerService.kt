/*
 * Entry point to the player engine: callers get stream clients from createCASClient and return
 * them through destroyClient. transToMp4 reports success as a Boolean and, when asked, also
 * removes the source file.
 */
package com.videogo.arouter.player

import com.alibaba.android.arouter.facade.template.IProvider
import com.oblatix.stream.EZStreamClient

/**
 * Route service ("/player/main") of the player engine: stream clients for the other parts, the
 * SSL retry count, and the conversion of recorded streams to MP4 files.
 */
interface EZPlayerService : IProvider {
    fun setSSLTryCount(value: Int)

    fun createCASClient(): EZStreamClient

    fun destroyClient(client: EZStreamClient)

    fun transToMp4(srcFilePath: String, destFilePath: String, deleteSrcFile: Boolean): Boolean
}
