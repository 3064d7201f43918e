/*
 * Every property reads or writes AddDeviceData's single instance through the data getter, so no
 * state lives in this class. A null serial or verify code is returned as an empty string.
 */
package unnamed

import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.devicemgt.add.NetConfigType

/**
 * The add flow's shared state as the result screens read it: a view of AddDeviceData (the same
 * device kind, way onto the network, serial and verify code).
 */
class DeviceDataInstance private constructor() {

    /**
     * A getter, not a stored field, so each access asks AddDeviceData.getInstance() again.
     */
    private val data: AddDeviceData
        get() = AddDeviceData.getInstance()

    var deviceType: AddDeviceType?
        get() = data.deviceType
        set(value) {
            data.deviceType = value
        }

    var netConfigType: NetConfigType?
        get() = data.netConfigType
        set(value) {
            data.netConfigType = value
        }

    /**
     * Never null: a missing serial comes back as "".
     */
    fun getSerialNo(): String = data.serialNo ?: ""

    fun getVerifyCode(): String = data.verifyCode ?: ""

    fun setAddState(state: Int) {
        data.addState = state
    }

    /** The QR-code way is not offered for this kind of device. */
    fun shouldHideQrcode(): Boolean = deviceType?.netConfigTypes?.contains(NetConfigType.QRCODE_BITMAP) != true

    companion object {
        /**
         * Returns a new object on each call. Since all state sits in AddDeviceData, separate
         * objects still see the same values.
         */
        @JvmStatic
        fun getInstance(): DeviceDataInstance = DeviceDataInstance()
    }
}
