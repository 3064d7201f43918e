/*
 * Holds the player component's one-time setup and a thin set of static entry points.
 * initOnApplicationCreate copies the builder's parameters and converters into GlobalHolder,
 * registers the lifecycle listener and starts network monitoring. Every other method first calls
 * checkState and then hands off to StreamClientManager, TransformUtils or Preconnect, so calling
 * any of them before initialization throws IllegalStateException.
 */
package com.ys.ysplayer

import android.app.Application
import com.oblatix.stream.EZStreamClient
import com.ys.ysplayer.common.ActivityLifecycleCallbacks
import com.ys.ysplayer.common.GlobalHolder
import com.ys.ysplayer.common.NetworkHelper
import com.ys.ysplayer.common.StreamClientManager
import com.ys.ysplayer.param.ConfigParam
import com.ys.ysplayer.preconnect.Preconnect
import com.ys.ysplayer.utils.TransformUtils
import kotlin.jvm.JvmStatic

object PlayerManager {
    /**
     * Set only by initOnApplicationCreate and read by checkState; nothing here resets it.
     */
    private var inited = false

    @JvmStatic
    fun initOnApplicationCreate(application: Application, builder: PlayerBuilder) {
        inited = true

        PlayerEventCallback.init()
        application.registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks())

        GlobalHolder.application = application
        // A missing configParam falls back to an anonymous ConfigParam that keeps the interface's
        // own defaults, while a missing globalParam or remoteParam stops setup with
        // IllegalArgumentException.
        GlobalHolder.configParam = builder.configParam ?: object : ConfigParam {}
        GlobalHolder.globalParam = builder.globalParam ?: throw IllegalArgumentException("globalParam can't be null")
        GlobalHolder.remoteParam = builder.remoteParam ?: throw IllegalArgumentException("remoteParam can't be null")
        // Both converter lists must hold at least one entry; an empty list throws
        // IllegalArgumentException before it is stored.
        if (builder.deviceConverters.isEmpty()) {
            throw IllegalArgumentException("deviceInfoConverter must be add")
        }
        GlobalHolder.deviceConverters = builder.deviceConverters
        if (builder.cameraConverters.isEmpty()) {
            throw IllegalArgumentException("cameraInfoConverter must be add")
        }
        GlobalHolder.cameraConverters = builder.cameraConverters

        NetworkHelper.init(application)
    }

    /**
     * Guard shared by all public calls except initialization.
     */
    private fun checkState() {
        if (!inited) {
            throw IllegalStateException("must init by method initOnApplicationCreate")
        }
    }

    @JvmStatic
    fun fetchTokens(): Boolean {
        checkState()
        return StreamClientManager.instance.fetchTokens()
    }

    @JvmStatic
    fun setSSLTryCount(value: Int) {
        checkState()
        StreamClientManager.instance.setSSLTryCount(value)
    }

    @JvmStatic
    fun createCASClient(): EZStreamClient {
        checkState()
        return StreamClientManager.instance.createCASClient()
    }

    @JvmStatic
    fun destroyClient(client: EZStreamClient) {
        checkState()
        StreamClientManager.instance.destroyClient(client)
    }

    @JvmStatic
    fun transToMp4(srcFilePath: String, destFilePath: String, deleteSrcFile: Boolean): Boolean {
        checkState()
        return TransformUtils.transToMp4(srcFilePath, destFilePath, deleteSrcFile)
    }

    @JvmStatic
    fun startCachePreconnect() {
        checkState()
        Preconnect.startCachePreconnect()
    }
}
