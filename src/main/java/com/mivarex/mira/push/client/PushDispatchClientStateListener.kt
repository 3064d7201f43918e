/*
 * Callbacks reporting progress of choosing a push client: dispatch started, client chosen, none
 * usable, channel changed.
 */
package com.mivarex.mira.push.client

interface PushDispatchClientStateListener {

    /**
     * 开始启动推送
     */
    fun startDispatchClient()

    /**
     * 启动推送成功
     */
    fun dispatchClientSuccess(pushClient: BasePushClient)

    /**
     * 启动推送失败
     */
    fun dispatchClientFail()

    /**
     * 通道发生改变
     */
    fun clientChange(pushClient: BasePushClient)

}
