/*
 * Holds the device-serial and date filters for the alarm list. The value "-1", null and blank
 * strings all count as no value, so the getters return "" for them and isEmpty and isFiltered can
 * tell whether any filter is set.
 */
package com.mivarex.mira.message.alarm

class FilterInfo {
    companion object {
        private val sentinel: String = "-1"

        fun isBlankValue(value: String?): Boolean {
            return sentinel == value || value.isNullOrBlank()
        }
    }

    @JvmField
    var deviceSerial: String = ""
    @JvmField
    var date: String = ""


    fun getDeviceSerial(): String {
        return if (isBlankValue(this.deviceSerial))
            ""
        else
            this.deviceSerial
    }

    fun getDate(): String {
        return if (isBlankValue(this.date))
            ""
        else
            this.date
    }


    /**
     * Only "-1" is normalised in the arguments. A null argument never equals the non-null getters,
     * so it reports a change.
     */
    fun isChanged(newDeviceSerial: String?, newDate: String?): Boolean {
        val s = if (sentinel == newDeviceSerial) "" else newDeviceSerial
        val d = if (sentinel == newDate) "" else newDate
        return !(getDeviceSerial() == s && getDate() == d)
    }


    fun isFiltered(): Boolean {
        return !isEmpty()
    }


    fun isEmpty(): Boolean {
        return isBlankValue(getDeviceSerial()) && isBlankValue(getDate())
    }
}
