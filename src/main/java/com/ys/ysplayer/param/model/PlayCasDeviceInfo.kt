/*
 * Holds a device's serial, operation code, key and encryption type, and converts them to and from
 * two native structs. ST_DEV_INFO stores plain strings, so those fields are copied directly. The
 * JNA EZ_DEV_INFO stores fixed byte arrays, so the companion helpers read them as zero-terminated
 * UTF-8 and write them into zero-padded 64-byte buffers.
 */
package com.ys.ysplayer.param.model

import com.oblatix.jna.EZStreamSDKJNA
import com.hik.CASClient.ST_DEV_INFO

/**
 * 设备信息数据类
 * 对应 ST_DEV_INFO 结构体
 *
 */
data class PlayCasDeviceInfo(
    /**
     * 设备序列号
     */
    var deviceSerial: String?,
    /**
     * 操作码
     */
    var operationCode: String?,
    /**
     * 密钥
     */
    var key: String?,
    /**
     * 加密类型
     */
    var encryptType: Int = 0
) {
    /**
     * Each byte field is cut at its first zero byte before it is decoded, so bytes after the
     * terminator are dropped.
     */
    constructor(ezDevInfo: EZStreamSDKJNA.EZ_DEV_INFO) : this(
        convertBytesToString(ezDevInfo.szDevSerial),
        convertBytesToString(ezDevInfo.szOperationCode),
        convertBytesToString(ezDevInfo.szKey),
        ezDevInfo.iEncryptType
    )

    constructor(stDevInfo: ST_DEV_INFO) : this(
        stDevInfo.szDevSerial,
        stDevInfo.szOperationCode,
        stDevInfo.szKey,
        stDevInfo.enEncryptType
    )

    /**
     * 转换为 ST_DEV_INFO 对象
     */
    fun toSTDevInfo(): ST_DEV_INFO {
        return ST_DEV_INFO().apply {
            szDevSerial = deviceSerial
            szOperationCode = operationCode
            szKey = key
            enEncryptType = encryptType
        }
    }

    /**
     * Builds a by-reference struct for native calls. All three strings must be non-null here,
     * because the helper asserts non-null.
     */
    fun toEZDevInfoByReference(): EZStreamSDKJNA.EZ_DEV_INFO.ByReference {
        val ezDevInfo = EZStreamSDKJNA.EZ_DEV_INFO.ByReference()
        ezDevInfo.szDevSerial  =  convertStringToBytes(deviceSerial, 64);
        ezDevInfo.szOperationCode = convertStringToBytes(operationCode, 64)
        ezDevInfo.szKey = convertStringToBytes(key, 64)
        ezDevInfo.iEncryptType  = encryptType
        return ezDevInfo
    }

     companion object {
         // 按C字符串处理：截取到第一个0字节为止
         private fun convertBytesToString(byteArray: ByteArray): String {
             // Example: the bytes 0x41 0x42 0x00 0x43 decode to "AB". An array with no zero byte
             // is decoded whole.
             val nullIndex = byteArray.indexOf(0)
             return if (nullIndex >= 0) {
                 String(byteArray.sliceArray(0 until nullIndex), Charsets.UTF_8)
             } else {
                 String(byteArray, Charsets.UTF_8)
             }
         }

         private fun convertStringToBytes(string: String?, bytesSize: Int): ByteArray {
             // 按指定长度分配的缓冲区
             val buffer = ByteArray(bytesSize)
             val stringBytes = string!!.toByteArray(Charsets.UTF_8)
             // 将字节数组复制到缓冲区
             System.arraycopy(stringBytes, 0, buffer, 0, stringBytes.size)
             return buffer
         }
    }

}
