/*
 * Fluent builder that gathers the player's config, global and remote parameters and registers
 * converters that turn caller objects into DeviceParam or CameraParam. Each setter returns the
 * same builder for chaining, and a null argument clears the stored value.
 */
package com.ys.ysplayer

import com.ys.ysplayer.param.CameraParam
import com.ys.ysplayer.param.ConfigParam
import com.ys.ysplayer.param.DeviceParam
import com.ys.ysplayer.param.GlobalParam
import com.ys.ysplayer.param.RemoteParam
import com.ys.ysplayer.param.converter.ParamConverter

class PlayerBuilder {
    internal var configParam: ConfigParam? = null
    internal var globalParam: GlobalParam? = null
    internal var remoteParam: RemoteParam? = null
    /**
     * Keyed by Class.name, so registering a second converter for the same class replaces the
     * first.
     */
    internal var deviceConverters: HashMap<String, ParamConverter<Any, DeviceParam>> = HashMap()
    internal var cameraConverters: HashMap<String, ParamConverter<Any, CameraParam>> = HashMap()


    fun configParam(configParam: ConfigParam?): PlayerBuilder {
        this.configParam = configParam
        return this
    }

    fun globalParam(globalParam: GlobalParam?): PlayerBuilder {
        this.globalParam = globalParam
        return this
    }

    fun remoteParam(remoteParam: RemoteParam?): PlayerBuilder {
        this.remoteParam = remoteParam
        return this
    }

    fun <T : Any> addDeviceConverter(sourceType: Class<T>, converter: ParamConverter<T, DeviceParam>): PlayerBuilder {
        // The converter is cast to accept Any, so anything looking it up must only pass instances
        // of sourceType.
        deviceConverters[sourceType.name] = converter as ParamConverter<Any, DeviceParam>
        return this
    }

    fun <T : Any> addCameraConverter(sourceType: Class<T>, converter: ParamConverter<T, CameraParam>): PlayerBuilder {
        cameraConverters[sourceType.name] = converter as ParamConverter<Any, CameraParam>
        return this
    }

}
