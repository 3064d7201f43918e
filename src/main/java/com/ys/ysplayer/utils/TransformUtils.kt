/*
 * Converts recorded stream data into an MP4 file through SystemTransformSim, either from a source
 * file or from an InputStream. Each variant returns true on success; after a failure or a caught
 * exception it deletes the destination file and returns false.
 */
package com.ys.ysplayer.utils

import com.oblatix.stream.SystemTransformSim
import java.io.File
import java.io.InputStream

object TransformUtils {
    private const val TAG = "StreamUtils"



    /**
     * Same as the keyed variant with no secret key.
     */
    @JvmStatic
    fun transToMp4(srcFilePath: String, destFilePath: String, deleteSrcFile: Boolean) : Boolean {
        return transToMp4(srcFilePath,destFilePath,null,deleteSrcFile)
    }

    @JvmStatic
    fun transToMp4(srcFilePath: String, destFilePath: String, secretKey:String?, deleteSrcFile: Boolean): Boolean {
        var ret: Int
        try {
            LogHelper.d(TAG,"trans.inputData srcFilePath = $srcFilePath , destFilePath = $destFilePath , deleteSrcFile = $deleteSrcFile")
            val trans = SystemTransformSim.create(5, srcFilePath, destFilePath)
            ret = trans.start(secretKey)
            if (ret == 0) {
                while (true) {
                    val percent = trans.percent.percent
                    LogHelper.w(TAG,"percent=$percent")
                    when {
                        percent < 0 -> {
                            trans.stop()
                            trans.release()
                            break
                        }
                        percent < 100 -> {
                            Thread.sleep(20)
                        }
                        else -> {
                            trans.stop()
                            trans.release()
                            if (deleteSrcFile) {
                                File(srcFilePath).delete()
                            }
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.w(TAG, e)
        }
        File(destFilePath).delete()
        return false
    }

    @JvmStatic
    fun transToMp4(srcInputStream: InputStream?, destFilePath: String?): Boolean {
        try {
            // The first 40 bytes go to create as a header; a stream shorter than that returns
            // false without creating a transform. The rest is fed in 2048-byte chunks until read
            // returns 0 or -1, and the result of inputData is only logged.
            val first: ByteArray = ByteArray(40)
            val data: ByteArray = ByteArray(2048)
            val len1 = srcInputStream!!.read(first)
            if (len1 == first.size) {
                val transform = SystemTransformSim.create(first, first.size, 5, destFilePath)
                transform.start(null)
                var len2: Int
                while (srcInputStream.read(data).also { len2 = it } > 0) {
                    LogHelper.d(TAG,"trans.inputData ret = " + transform.inputData(0, data, len2))
                }
                srcInputStream.close()
                transform.stop()
                transform.release()
                return true
            }
        } catch (e: Exception) {
            LogHelper.w(TAG, e)
        }
        File(destFilePath).delete()
        return false
    }
}
