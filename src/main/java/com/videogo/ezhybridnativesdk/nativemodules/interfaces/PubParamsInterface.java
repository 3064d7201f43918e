package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import javax.net.ssl.SSLSocketFactory;

/**
 * 公共参数接口
 */
public interface PubParamsInterface {
    /**
     * 获取文件下载地址
     * @return
     */
    String getFilePath();

    /**
     * 获取client type
     * @return
     */
    String getClientType();

    /**
     * 获取client version
     * @return
     */
    String getClientVersion();

    /**
     * 获取是否缓存ip
     * @return
     */
    boolean isCacheIp();

    /**
     * 获取host
     * @return
     */
    String getHost();

    /**
     * 获取国际化标志
     * @return
     */
    String getLanguage();

    /**
     * 获取netTpye
     * @return
     */
    String getNetType();

    /**
     * 获取应用ID
     * @return
     */
    String getAppId();

    /**
     * 获取硬件ID
     * @return
     */
    String getHardCode();

    /**
     * 获取用户号码
     * @return
     */
    String getUserPhone();

    /**
     * 获取session id
     * @return
     */
    String getSessionId();

    /**
     * 获取用户id
     * @return
     */
    String getUserId();

    /**
     * 获取SSLSocketFactory
     * @return
     */
    SSLSocketFactory getSSLSocketFactory();
}
