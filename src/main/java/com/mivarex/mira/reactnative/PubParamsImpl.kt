/*
 * Supplies the public request parameters the hybrid SDK reads. It answers each getter from the
 * user session, the device info and LocalInfo singletons, or with fixed values. The device and
 * local info objects are fetched once in init and reused.
 */
package com.mivarex.mira.reactnative

import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface
import unnamed.DeviceInfo3
import unnamed.HttpClientFactory
import unnamed.LocalInfo
import unnamed.UserSession
import javax.net.ssl.SSLSocketFactory

class PubParamsImpl : PubParamsInterface {
    private val baseInfo: DeviceInfo3
    private val localInfo: LocalInfo

    init {
        baseInfo = DeviceInfo3.getInstance()
        localInfo = LocalInfo.getInstance()
    }

    override fun getAppId(): String? {
        return ""
    }

    override fun getUserId(): String? {
        // Returns an empty string when no user info exists, so callers never get null from this
        // path.
        return UserSession.getUserInfo()?.userId ?: ""
    }

    override fun getNetType(): String? {
        return baseInfo.netType
    }

    override fun getHost(): String? {
        // Passes fixed flags to LocalInfo.getServerAddressWithFlags to build the host.
        return LocalInfo.getServerAddressWithFlags(false, true)
    }

    override fun getHardCode(): String? {
        return localInfo.hardwareCode
    }

    override fun getClientType(): String? {
        return "3124"
    }

    override fun getSessionId(): String? {
        return UserSession.sessionId
    }

    override fun getClientVersion(): String? {
        return baseInfo.clientVersion
    }

    override fun getLanguage(): String? {
        return "en"
    }

    override fun isCacheIp(): Boolean {
        return false
    }

    override fun getUserPhone(): String? {
        // Unlike getUserId, this uses getOrCreateUserInfo, so a user object is always available. A
        // null or blank phone becomes "".
        val userInfo = UserSession.getOrCreateUserInfo()
        val phone = userInfo.phone
        return if (phone.isNullOrBlank()) {
            ""
        } else phone
    }

    override fun getFilePath(): String? {
        return ""
    }

    override fun getSSLSocketFactory(): SSLSocketFactory? {
        // Reuses the SSL socket factory of the HTTP client obtained for index 0.
        return HttpClientFactory.getInstance(0).client.sslSocketFactory()
    }
}
