package com.ys.ysplayer.preconnect

/**
 * 　自动预连接，策略说明：
 *　若需每次切换摄像头前重新预连接，预连接执行的策略配置为 PreconnectConst.RETRY_CHANGE
 *　若需定时重新预连接，预连接执行的策略配置为 PreconnectConst.RETRY_CHANGE_OR_FAILURE
 *　若需只要出现预连接失败，进行重新预连接，预连接执行的策略配置为 PreconnectConst.RETRY_CONNECT_OR_FAILURE
 *　若需前面全部策略执行的预连接策略配置为 PreconnectConst.RETRY_ALL
 */
object PreconnectConst {

    /**
     * 方式0 ，监听画面切换，切换后进行预连接操作
     */
    const val RETRY_CHANGE = 0

    /**
     * 方式1 ，监听画面切换，切换后进行预连接操作
     * 本地定时器，如果定时器画面为显示画面则进行预连接保活
     */
    const val RETRY_CHANGE_OR_FAILURE = 1

    /**
     * 方式2 ，预连接失败后进行二次连接
     */
    const val RETRY_CONNECT_OR_FAILURE = 2

    /**
     * 方式0、1、2综合方式
     */
    const val RETRY_ALL = 3

}
