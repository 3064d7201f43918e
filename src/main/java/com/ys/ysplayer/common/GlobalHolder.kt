/*
 * Process-wide singleton that holds the application, configuration objects, shared thread pools
 * and the converters that turn arbitrary source objects into DeviceParam or CameraParam. A
 * converter is picked by the runtime class name of the source and looked up in the matching map.
 * The lateinit fields must be assigned before they are read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.ys.ysplayer.common

import android.app.Application
import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.ConfigParam
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.param.GlobalParam
import com.ys.ysplayer.param.RemoteParam
import com.ys.ysplayer.param.converter.ParamConverter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object GlobalHolder {
    // 全局的应用
    lateinit var application: Application

    lateinit var  configParam: ConfigParam

    lateinit var remoteParam: RemoteParam

    lateinit var globalParam: GlobalParam

    // Converters keyed by the class name of the source object
    var deviceConverters = hashMapOf<String, ParamConverter<Any, DeviceParam>>()

    var cameraConverters = hashMapOf<String, ParamConverter<Any, CameraParam>>()

    @JvmStatic
    val talkStates = hashSetOf<String>()

    @JvmStatic
    val playbackSurfaces = hashSetOf<Any>()

    @JvmStatic
    var isAppForeground = true

    /**
     * Each pool is built on first access through lazy, with a fixed thread count; tasks beyond
     * that count wait in the pool's queue.
     */
    @JvmStatic
    val remoteExecutor: ExecutorService by lazy {
        Executors.newFixedThreadPool(5)
    }

    @JvmStatic
    val localExecutor: ExecutorService by lazy {
        Executors.newFixedThreadPool(3)
    }

    @JvmStatic
    val playExecutor: ExecutorService by lazy {
        Executors.newFixedThreadPool(20)
    }

    @JvmStatic
    val preExecutor: ExecutorService by lazy {
        Executors.newFixedThreadPool(5)
    }

    private fun deviceConverter(source: Any): ParamConverter<Any, DeviceParam> {
        // The key is the exact runtime class name, so a subclass of a registered type finds no
        // converter, and the lookup throws.
        return deviceConverters[source.javaClass.name]
            ?: throw IllegalArgumentException("There isn't PlayDeviceInfo converter for ${source.javaClass.name}")
    }

    private fun cameraConverter(source: Any): ParamConverter<Any, CameraParam> {
        return cameraConverters[source.javaClass.name]
            ?: throw IllegalArgumentException("There isn't PlayCameraInfo converter for ${source.javaClass.name}")
    }

    @JvmStatic
    fun convertDevice(source: Any?): DeviceParam? {
        if (source == null) return null
        // A value that is already a DeviceParam is returned unchanged, so no converter has to be
        // registered for it.
        return if (source is DeviceParam) {
            source
        } else {
            deviceConverter(source).convert(source)
        }
    }

    @JvmStatic
    fun convertDevice(source: List<Any>?): List<DeviceParam>? {
        if (source == null) return null
        val destList = arrayListOf<DeviceParam>()
        if (source.isEmpty()) return destList
        // Only the first element is checked; if it is a DeviceParam, the same list instance is
        // returned through a cast.
        if (source[0] is DeviceParam) {
            @Suppress("UNCHECKED_CAST")
            return source as List<DeviceParam>
        }
        // The converter chosen from the first element is applied to every element, e.g. [a1, a2]
        // of class A gives two converted DeviceParams.
        val converter = deviceConverter(source[0])
        converter?.run {
            source.forEach {
                destList.add(convert(it))
            }
        }
        return destList
    }

    @JvmStatic
    fun convertCamera(source: Any?): CameraParam? {
        if (source == null) return null
        return if (source is CameraParam) {
            source
        } else {
            cameraConverter(source).convert(source)
        }
    }

    @JvmStatic
    fun convertCamera(source: List<Any>?): List<CameraParam>? {
        if (source == null) return null
        val destList = arrayListOf<CameraParam>()
        if (source.isEmpty()) return destList
        // Only the first element is checked; the same list instance is returned cast when it is a
        // CameraParam.
        if (source[0] is CameraParam) {
            @Suppress("UNCHECKED_CAST")
            return source as List<CameraParam>
        }
        val converter = cameraConverter(source[0])
        converter?.run {
            source.forEach {
                destList.add(convert(it))
            }
        }
        return destList
    }


}
