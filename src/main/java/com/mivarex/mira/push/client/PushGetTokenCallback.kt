/*
 * Result callback for asynchronous token fetching during client dispatch.
 */
package com.mivarex.mira.push.client

interface PushGetTokenCallback {

    /**
     * 获取tokken成功
     */
    fun getTokenSuccess()

    /**
     * 获取tokken失败
     */
    fun getTokenFail()
}
