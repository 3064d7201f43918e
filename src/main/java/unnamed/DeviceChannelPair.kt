/*
 * Wraps a device and one of its channels as one list item, in a local form backed by LocalDevice
 * and LocalChannel or a remote form backed by DeviceInfoEx and CameraInfoEx. When a local pair is
 * built, both halves are converted to DeviceInfoEx and CameraInfoEx through process-wide caches,
 * so every pair exposes deviceInfo and cameraInfo of the same types. The capability checks read
 * the remote device's support values, add a channel ability check for special cameras, and give
 * fixed answers for local pairs. The companion rebuilds pairs from stored identities. The nested
 * Rx callbacks compute a fisheye mode and record it in the shared loadResults map, keyed by pair
 * equality.
 */
package unnamed

import com.elvoro.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.MemoryChannel
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.app.BaseContract
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.model.camera.SimpleDeviceCameraPair
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import rx.Observable
import rx.functions.Action1
import rx.functions.Func0

class DeviceChannelPair private constructor(
    val device: DeviceInfo2,
    val channel: CameraInfo2,
) {
    /**
     * Each constructed pair takes the next value. The id is left out of equals and hashCode, so
     * two equal pairs still carry different ids.
     */
    val instanceId: Long = idGenerator.getAndIncrement()
    /**
     * A pair counts as local when the channel's getVideoQuality() returns 0. This must be set
     * before deviceInfo and cameraInfo, because their initializers branch on it and cast device
     * and channel to the local or the remote types to match.
     */
    val isLocal: Boolean = channel.getVideoQuality() == 0
    val deviceInfo: DeviceInfoEx

    init {
    // Runs before the cameraInfo initializer because property initializers run in declaration
    // order. hasExtendedMode reads this value for local pairs.
    deviceInfo = if (isLocal) {
        device.let { locDevice ->
            locDevice as LocalDevice
            // Converted device infos are cached by the local device's id key, so later pairs for
            // the same device reuse one DeviceInfoEx instead of calling toDeviceInfoEx() again.
            val cacheDevice = deviceCache[locDevice.id]
            (cacheDevice ?: locDevice.toDeviceInfoEx()).also {
                deviceCache[locDevice.id] = it
            }.apply {
                Logger2.debug(TAG, "deviceInfoEx=$this")
            }
        }
    } else device as DeviceInfoEx
    }

    /**
     * Declared var, so callers may replace the converted camera after construction.
     */
    var cameraInfo: CameraInfoEx = if (isLocal) {
        channel.let { localChannel ->
            localChannel as LocalChannel
            // The cache key joins serial, channel number and channel type with "-", e.g. serial "S1",
            // number 3, type 0 gives "S1-3-0".
            val key = device.getSerialNumber() + "-" + localChannel.getChannelNo() + "-" + localChannel.getChannelType()
            val cacheChannel = cameraCache[key]
            (cacheChannel ?: (channel as LocalChannel).toCameraInfoEx()).also {
                cameraCache[key] = it
            }.apply {
                Logger2.debug(TAG, "cameraInfoEx=$this")
            }
        }
    } else channel as CameraInfoEx

    /**
     * Computed on every read. For example, device name "Door" and channel name "Cam1" give
     * "Door-Cam1" for a local pair and just "Cam1" for a remote one.
     */
    val displayName: String get() = if (isLocal) {
        device.getDeviceName() + "-" + channel.getChannelName()
    } else channel.getChannelName()

    /**
     * Local pairs check talk support on both the raw device and the cached DeviceInfoEx; remote
     * pairs report the channel's isShared, which the lists read as its availability.
     */
    fun hasExtendedMode(): Boolean = if (isLocal) {
        device.isTalkSupported || deviceInfo.isTalkSupported
    } else channel.isShared

    fun isSpecialCamera(): Boolean {
        // remote channels of connection type 2 or 5, unless the login mode is 2
        return !isLocal && ((channel as CameraInfoEx).connectionType == 2
                || (channel as CameraInfoEx).connectionType == 5) && ConfigKeys.loginMode.get() != 2
    }

    /**
     * Local pairs always report fisheye support, while remote pairs need the device's
     * support_fisheye_mode value to equal 1.
     */
    fun supportsFisheye(): Boolean = if(isLocal){
        true
    }else {
        (device as DeviceInfoEx).getSupportValue("support_fisheye_mode") == 1
    }

    /**
     * Remote talk support accepts a support_talk value of 1 or 3, and a special camera also needs
     * channel ability 3 to equal 1. Local pairs always return true.
     */
    fun supportsTalk(): Boolean = if (isLocal) {
        true
    } else when {
        isSpecialCamera() -> {
            ((device as DeviceInfoEx).getSupportValue("support_talk") == 1 || (device as DeviceInfoEx).getSupportValue("support_talk") == 3)
                    && (channel as CameraInfoEx).getAbility(3) == 1
        }
        else -> {
            ((device as DeviceInfoEx).getSupportValue("support_talk") == 1 || (device as DeviceInfoEx).getSupportValue("support_talk") == 3)
        }
    }

    /**
     * Local pairs never offer unlock. Remote ones follow support_unlock, and special cameras are
     * further gated by channel ability 17.
     */
    fun supportsUnlock(): Boolean = if(isLocal){
        false
    }else {
        when {
            isSpecialCamera() -> {
                (device as DeviceInfoEx).getSupportValue("support_unlock") == 1
                        && (channel as CameraInfoEx).getAbility(17) == 1
            }
            else -> {
                (device as DeviceInfoEx).getSupportValue("support_unlock") == 1
            }
        }
    }

    /**
     * The three PTZ checks share one shape. Local pairs return true, remote pairs need the device
     * flag to equal 1, and special cameras also need the matching channel ability (14 zoom, 11
     * preset, 15 focus).
     */
    fun supportsPtzZoom(): Boolean = if(isLocal){
        true
    } else when {
        isSpecialCamera() -> {
            (device as DeviceInfoEx).getSupportValue("ptz_zoom") == 1
                    && (channel as CameraInfoEx).getAbility(14) == 1
        }
        else -> {
            (device as DeviceInfoEx).getSupportValue("ptz_zoom") == 1
        }
    }

    fun supportsPtzPreset(): Boolean = if(isLocal){
        true
    }else when{
        isSpecialCamera() -> {
            (device as DeviceInfoEx).getSupportValue("ptz_preset") == 1
                    && (channel as CameraInfoEx).getAbility(11) == 1
        }
        else -> {
            (device as DeviceInfoEx).getSupportValue("ptz_preset") == 1
        }
    }

    fun supportsPtzFocus(): Boolean = if(isLocal){
        true
    }else when{
        isSpecialCamera() -> {
            (device as DeviceInfoEx).getSupportValue("ptz_focus") == 1
                    && (channel as CameraInfoEx).getAbility(15) == 1
        }
        else -> {
            (device as DeviceInfoEx).getSupportValue("ptz_focus") == 1
        }
    }

    /**
     * Only remote pairs can support the remote auth code, which is read from the device's
     * support_remote_auth_randcode value.
     */
    fun supportsRemoteAuthCode(): Boolean = if(isLocal){
        false
    }else{
        (device as DeviceInfoEx).getSupportValue("support_remote_auth_randcode") == 1
    }

    /**
     * Special cameras never report human tracking, even when the device flag is 1.
     */
    fun supportsHumanTracking(): Boolean = if(isLocal){
        false
    }else{
        !isSpecialCamera() && (device as DeviceInfoEx).getSupportValue("support_human_tracking") == 1
    }

    /**
     * Local pairs match on device add time, channel index and channel status, and remote pairs
     * match on device id and channel index. A local pair never equals a remote one. These fields
     * form the identity used for loadResults keys.
     */
    override fun equals(other: Any?): Boolean {
        return other is DeviceChannelPair && isLocal == other.isLocal && if (isLocal) {
            device.getAddTime() == other.device.getAddTime()
                    && channel.getChannelIndex() == other.channel.getChannelIndex()
                    && channel.getChannelStatus() == other.channel.getChannelStatus()
        } else {
            device.getDeviceId() == other.device.getDeviceId()
                    && channel.getChannelIndex() == other.channel.getChannelIndex()
        }
    }

    /**
     * Hashes the same fields that equals compares. For example, a local pair with add time 10,
     * index 2 and status 1 gives ((527 + 10) * 31 + 2) * 31 + 1 = 516120. Equal pairs share the
     * same add time, so truncating it to Int still hashes them alike.
     */
    override fun hashCode(): Int {
        return if (isLocal) {
            ((527 + device.getAddTime().toInt()) * 31 + channel.getChannelIndex()) * 31 + channel.getChannelStatus()
        } else {
            (device.getDeviceId().hashCode() + 93) * 31 + channel.getChannelIndex()
        }
    }

    /**
     * Keeps only the identity fields that equals uses, which fromPair can resolve back into a full
     * pair.
     */
    fun toSimpleDeviceCameraPair(): SimpleDeviceCameraPair = if (isLocal) {
        SimpleDeviceCameraPair(
            device.getAddTime(),
            channel.getChannelIndex(),
            channel.getChannelStatus(),
        )
    } else SimpleDeviceCameraPair(device.getDeviceId(), channel.getChannelIndex())

    /**
     * Maps the fisheye mount type of this pair's device and camera to a mode. For example, mount
     * type 1 gives 2, and any type other than 0, 1 or 2 gives 0. The value is returned wrapped in
     * an Observable.
     */
    class FishEyeModeCallable(private val target: DeviceChannelPair) : Func0<Any> {
        override fun call(): Any {
            return Observable.just(
                when (FishEyeMountBusiness.getInstance()
                    .getMountType(target.deviceInfo, target.cameraInfo)) {
                    0 -> 3
                    1 -> 2
                    2 -> 1
                    else -> 0
                },
            )
        }
    }

    /**
     * Dismisses the waiting dialog, stores the emitted Int as this pair's mode in loadResults,
     * then calls the callback with that mode and shouldRefresh set to true. An emission that is
     * not an Int throws on the cast.
     */
    class CacheResultAction(
        private val target: DeviceChannelPair,
        private val dialog: BaseContract.Host,
        private val callback: ((fisheyeMode: Int, shouldRefresh: Boolean) -> Unit?)?,
    ) : Action1<Any> {
        override fun call(o: Any) {
            val result = o as Int
            dialog.dismissWaitingDialog()
            getLoadResults()[target] = result
            callback?.invoke(result, true)
        }
    }

    /**
     * Ignores the emitted value and records mode 0 for the pair. Otherwise it follows the same
     * dismiss, store and callback order as CacheResultAction.
     */
    class CacheZeroAction(
        private val target: DeviceChannelPair,
        private val dialog: BaseContract.Host,
        private val callback: ((fisheyeMode: Int, shouldRefresh: Boolean) -> Unit?)?,
    ) : Action1<Any> {
        override fun call(o: Any) {
            dialog.dismissWaitingDialog()
            getLoadResults()[target] = 0
            callback?.invoke(0, true)
        }
    }

    companion object {
        private val TAG = DeviceChannelPair::class.java.simpleName
        /**
         * Filled as local pairs are constructed and emptied by clearCaches.
         */
        private val deviceCache = HashMap<Long, DeviceInfoEx>()
        private val cameraCache = HashMap<String, CameraInfoEx>()
        /**
         * Exposed both as a static field and through getLoadResults, and both give the same map.
         * Its keys depend on the pair's equals and hashCode.
         */
        @JvmField
        val loadResults = HashMap<DeviceChannelPair, Int>()
        /**
         * Starts at 1, so the first pair gets instanceId 1.
         */
        private val idGenerator = AtomicLong(1)

        fun getLoadResults(): HashMap<DeviceChannelPair, Int> {
            return loadResults
        }

        fun getDeviceCache(): HashMap<Long, DeviceInfoEx> {
            return deviceCache
        }

        /**
         * Empties the device cache and the stored fisheye results, so later local pairs convert
         * their devices again.
         */
        fun clearCaches() {
            getDeviceCache().clear()
            getLoadResults().clear()
        }

        /**
         * Local memory channels resolve through the local device manager, and others through the
         * serial-based managers. Either path returns null when the device or the channel is not
         * found.
         */
        fun fromMemoryChannel(channel: MemoryChannel): DeviceChannelPair? = if (channel.isLocalDevice()) {
            findLocal(channel.c, channel.e, channel.d)
        } else findRemote(channel.f, channel.e)

        fun fromPair(pair: SimpleDeviceCameraPair): DeviceChannelPair? = if (pair.isLocal) {
            findLocal(pair.deviceDbId, pair.channelNo, pair.channelType)
        } else {
            // A remote pair must carry a serial, because a null serial throws here.
            findRemote(pair.deviceSerial!!, pair.channelNo)
        }

        fun create(
            device: DeviceInfo2,
            channel: CameraInfo2,
        ): DeviceChannelPair = DeviceChannelPair(device, channel)

        private fun findLocal(deviceDbId: Long, channelNo: Int, channelType: Int): DeviceChannelPair? {
            val device = LocalDeviceManager2.getInstance().getLocalDevice(deviceDbId)
            val channel = device?.getChannel(channelNo, channelType)
            // Returns null when the device id is unknown or the device has no channel with that
            // number and type.
            return if (device == null || channel == null) null else DeviceChannelPair(device, channel)
        }

        private fun findRemote(serial: String, channelNo: Int): DeviceChannelPair? {
            val device = DeviceManager.getInstance().getDeviceBySerial(serial)
            // The camera lookup is skipped when the device is missing, so a non-null channel
            // implies a non-null device and device!! below cannot throw.
            val channel = if (device == null) null else CameraManager.getInstance()
                .getCameraInfo(serial, channelNo)
            return if (channel == null) null else DeviceChannelPair(device!!, channel)
        }
    }
}
