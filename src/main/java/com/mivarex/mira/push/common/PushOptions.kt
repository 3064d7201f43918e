/*
 * Holds push parameters in two ways. Net, hardware code, app type, version, user id and client
 * type are read from the data source once, when the object is built, and stay fixed. Session, user
 * name, push address and push port are read from the data source again on every call. Builder only
 * holds the data source and an optional protocol version. build passes both to the constructor,
 * which pulls each fixed value through the builder's getters.
 */
package com.mivarex.mira.push.common

/**
 * 推送参数
 *
 */
class PushOptions(private val iPushDataSource: IPushDataSource, builder: Builder) {
    private val net: String? = builder.getNet()

    private val hardWareCode: String? = builder.getHardwareCode()
    private val appType: String = builder.getAppType()
    private val versionName: String? = builder.getVersionName()

    private val userId: String? = builder.getUserId()

    private val clientType: Int = builder.getClientType()
    /**
     * Stays -1 unless protoVer was called on the builder before build.
     */
    private val protoVer: Int = builder.protoVer

    /**
     * Read through on each call, so a changed session is seen without rebuilding the options.
     */
    fun getSession(): String? {
        return iPushDataSource.getSession()
    }

    fun getUserName(): String {
        return iPushDataSource.getUserName()
    }

    fun getNet(): String? {
        return net
    }

    fun getHardWareCode(): String? {
        return hardWareCode
    }

    fun getAppType(): String {
        return appType
    }

    fun getVersionName(): String? {
        return versionName
    }

    fun getUserId(): String? {
        return userId
    }

    fun getPushPort(): Int? {
        return iPushDataSource.getPushPort()
    }

    fun getPushAddress(): String? {
        return iPushDataSource.getPushAddress()
    }

    fun getClientType(): Int {
        return clientType
    }

    fun getProtoVer(): Int {
        return protoVer
    }

    class Builder(private var iPushDataSource: IPushDataSource) {
         var protoVer: Int = -1
             private set

        fun getHardwareCode(): String? {
            return iPushDataSource.getHardwareCode()
        }

        fun getAppType(): String {
            return iPushDataSource.getAppType()
        }

        fun getVersionName(): String? {
            return iPushDataSource.getVersionName()
        }

        fun getUserId(): String? {
            return iPushDataSource.getUserId()
        }

        fun getNet(): String? {
            return iPushDataSource.getNet()
        }

        fun protoVer(protoVer: Int): Builder {
            this.protoVer = protoVer
            return this
        }

        fun getClientType(): Int {
            return iPushDataSource.getClientType()
        }

        /**
         * Each call queries the data source again, so options built later capture its values at
         * that later time.
         */
        fun build(): PushOptions {
            return PushOptions(iPushDataSource, this)
        }
    }
}
