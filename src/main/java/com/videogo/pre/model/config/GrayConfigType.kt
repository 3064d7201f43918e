/*
 * Typed handles to gray-release switches, each holding an integer key, a target class and a
 * fallback default. get reads the locally stored GrayConfig for the handle and converts its
 * switchStatus string to the target class. It returns the default when there is no record or
 * status, or when conversion fails. The constructor is private, so only the companion constants
 * exist.
 */
package com.videogo.pre.model.config

import com.videogo.util.JsonUtils
import unnamed.GrayConfigRepository
import unnamed.Logger2

/**
 * @Description: 灰度配置类型
 */
class GrayConfigType<T> private constructor(val key: Int, private val type: Class<T>, private val defaultValue: T) {


    fun get(): T {
        val info = GrayConfigRepository.getGrayConfig(this).local() as GrayConfig?
        var t: Any? = null
        val status = info?.switchStatus
        if (status != null) {
            t = try {
                when (type) {
                    String::class.java -> status
                    // Both the boxed and the primitive class are matched because the constants
                    // pass javaPrimitiveType.
                    Int::class.java, Int::class.javaPrimitiveType -> Integer.valueOf(status)
                    Long::class.java, Long::class.javaPrimitiveType -> java.lang.Long.valueOf(status)
                    // Boolean.valueOf does not throw, and any text other than "true" in any case
                    // gives false.
                    Boolean::class.java, Boolean::class.javaPrimitiveType -> java.lang.Boolean.valueOf(status)
                    Float::class.java, Float::class.javaPrimitiveType -> java.lang.Float.valueOf(status)
                    // Types not listed are parsed as JSON into the target class.
                    Double::class.java, Double::class.javaPrimitiveType -> java.lang.Double.valueOf(status)
                    else -> JsonUtils.fromJson(status, type)
                }
            } catch (e: Exception) {
                // A bad value such as "abc" for an Int handle throws NumberFormatException, which
                // is logged here and falls back to the default.
                Logger2.error(TAG, e.message, e)
                null
            }

        }

        // For DCLOG, a status "1" returns 1, while a missing record returns 0.
        return if (t == null) defaultValue else t as T
    }

    companion object {

        private val TAG = GrayConfigType::class.java.simpleName

        /**
         * dclog 上报开关
         */
        @JvmField
        val DCLOG = GrayConfigType(30, Int::class.javaPrimitiveType!!, 0)
        /**
         * 终端绑定灰度开关
         */

        @JvmField
        val TERMINAL_BIND = GrayConfigType(51, Int::class.javaPrimitiveType!!, 0)


        /**
         * 未绑定设备标记
         */
        @JvmField
        val UNBIND_DEVICE = GrayConfigType(102, Int::class.javaPrimitiveType!!, 0)


        /**
         * 游客模式
         */
        @JvmField
        val GUEST = GrayConfigType(501, Int::class.javaPrimitiveType!!, 0)

        /**
         * dclog 上报时间间隔
         */
        @JvmField
        val DCLOG_INTERVAL = GrayConfigType(502, Int::class.javaPrimitiveType!!, 0)

        /**
         * 评价功能
         */
        @JvmField
        val EVALUATION = GrayConfigType(503, Int::class.javaPrimitiveType!!, 0)

        /**
         * 多主码流开关
         */
        @JvmField
        val MULTIPLE_MAIN_STREAM = GrayConfigType(504, Int::class.javaPrimitiveType!!, 1)


        /**
         * 多路 SSL 最大数量
         */
        @JvmField
        val MAX_MULTI_SSL_COUNT = GrayConfigType(505, Int::class.javaPrimitiveType!!, 0)

        /**
         * 调查问卷
         */
        @JvmField
        val QUESTION_SURVEY = GrayConfigType(57, Int::class.javaPrimitiveType!!, 0)

    }
}
