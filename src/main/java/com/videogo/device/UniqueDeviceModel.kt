/*
 * Groups three checks that single out access control terminals: one on a model string, one on a
 * device type string and one on a DeviceModel. The string checks upper-case their input first and
 * return false for null.
 */
package com.videogo.device

/**
 * Models that the setting pages treat apart from the rest: the access control terminals of the
 * K1T series (door-open time and language kept on the device itself, read through EntranceApi).
 */
class UniqueDeviceModel {
    companion object {
        private const val K1T8003MF = "K1T8003MF"
        /**
         * Both prefixes are tested, e.g. "DS-K1T671" matches the first and "K1T671" the second.
         */
        private val SPECIAL_TYPES = arrayOf("DS-K1T", "K1T")

        /** Whether a model name (such as "DS-K1T8003MF") is the K1T8003MF terminal. */
        fun isK1t8003mf(model: String?): Boolean = model?.uppercase()?.contains(K1T8003MF) == true

        /** Whether a device type is one of the K1T access control terminals. */
        fun isSpecialModel(deviceType: String?): Boolean {
            // Kotlin's uppercase() uses the invariant locale, so the result never depends on the
            // device language.
            val type = deviceType?.uppercase() ?: return false
            return SPECIAL_TYPES.any { type.startsWith(it) }
        }

        /** Whether a device kind is an access control terminal (a door station model). */
        fun isUniqueModel(model: DeviceModel?): Boolean = model === DeviceModel.DOORDSK
    }
}
