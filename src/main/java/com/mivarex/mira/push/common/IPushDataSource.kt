package com.mivarex.mira.push.common

/**
 * 推送数据源，提供基本信息
 *
 */
interface IPushDataSource {
    /**
     * 获取当前用户session
     */
    fun getSession(): String?

    /**
     * app当前用户名
     */
    fun getUserName(): String

    /**
     * 获取App类型
     */
    fun getAppType(): String

    /**
     * App当前产品版本号
     */
    fun getVersionName(): String?

    /**
     * 获取ClientType
     */
    fun getClientType(): Int

    /**
     * 获取国家编号
     */
    fun getNet(): String?

    /**
     * App当前用户的ID
     */
    fun getUserId(): String?

    /**
     * 设备的SN码
     */
    fun getHardwareCode(): String?

    /**
     * 获取XMPP推送地址
     */
    fun getPushAddress(): String?

    /**
     * 获取XMPP推送端口
     */
    fun getPushPort(): Int?
}
