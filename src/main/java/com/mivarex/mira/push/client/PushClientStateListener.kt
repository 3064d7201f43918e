/*
 * Callbacks a push client uses to report the outcome of register and unregister requests, passing
 * its key.
 */
package com.mivarex.mira.push.client

interface PushClientStateListener {

    /**
     * 注册失败
     */
    fun registerFail(clientType: String)

    /**
     * 注册成功
     */
    fun registerSuccess(clientType: String)

    /**
     * 取消注册成功
     */
    fun unregisterSuccess(clientType: String)
    /**
     * 取消注册失败
     */
    fun unregisterFail(clientType: String)

}
