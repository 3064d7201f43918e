/*
 * Reads and writes one int in a private preferences file. LocalInfo's context must be set before
 * the first call, because the file is opened on every access.
 */
package unnamed

import android.content.Context

/**
 * Device-management settings kept between screens: the registration mode (DDNS, IP/domain ...)
 * chosen for the local device being added.
 */
class DeviceManagerPreference private constructor() {

    private val preferences
        get() = LocalInfo.getInstance().context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * 0 when no mode was ever stored.
     */
    fun getRegMode(): Int = preferences.getInt(KEY_REG_MODE, 0)

    fun setRegMode(mode: Int) {
        // apply writes in the background, and a later getRegMode sees the new value at once.
        preferences.edit().putInt(KEY_REG_MODE, mode).apply()
    }

    companion object {
        private const val NAME = "device_manager"
        private const val KEY_REG_MODE = "reg_mode"
        private val instance = DeviceManagerPreference()

        @JvmStatic
        fun getInstance(): DeviceManagerPreference = instance
    }
}
