/*
 * Holds the search results for the search fragment and flattens them into the adapter's item list.
 * The fragment's filterDevices fills selectedDevices and matchedGroups directly, using
 * normalizeText on both the query and the names. getDataList then turns those lists into section
 * entries, favorites, device rows and channel rows. normalizeText relies on charToHex to look up
 * characters outside ASCII letters and digits in the variant tables.
 */
package com.mivarex.mira.cameralist.search.line.page

import com.mivarex.mira.cameralist.base.page.BaseChannelListPresenter

import com.mivarex.mira.R
import unnamed.CameraChannelPair
import unnamed.CameraGroup
import unnamed.DeviceGroup

class SearchLineChannelListPresenter(internal val view: SearchLineChannelListContract.View2) : BaseChannelListPresenter(view), SearchLineChannelListContract.Presenter {

    /**
     * Each getter below returns one of these constants, so all four flags are false and the
     * channel count is 0.
     */
    private val hasFavorites: Boolean = false
    private val hasDevices: Boolean = false
    private val hasCameras: Boolean = false
    private val filterActive: Boolean = false
    private val selectedCount: Int = 0

    /**
     * Filled and cleared only by the fragment's filterDevices. getDataList reads them but never
     * changes them.
     */
    internal val selectedDevices: MutableList<CameraGroup> = ArrayList()
    internal val matchedGroups: MutableList<DeviceGroup> = ArrayList()

    override fun isMyDeviceEnabled(): Boolean {
        return hasFavorites
    }

    override fun isFavoriteEnabled(): Boolean {
        return hasDevices
    }

    override fun isMemoryEnabled(): Boolean {
        return hasCameras
    }

    override fun isFilterEnabled(): Boolean {
        return filterActive
    }

    override fun getMaxChannelCount(): Int {
        return selectedCount
    }

    /**
     * Builds a new list on each call, in a fixed order: the favorites section, then the device
     * section, then each device followed by one CameraChannelPair per matched channel. A device
     * with isPasswordEnabled, or with no matched channels, contributes only its own row. The
     * header strings need an attached context. For example, one device with two matched channels
     * and no password yields its row plus two pairs.
     */
    override fun getDataList(): List<Any> {
        val datas = ArrayList<Any>()
        if(selectedDevices.isNotEmpty()) {
            addSectionHeader(datas, view.getContext()!!.getString(R.string.decice_manage_collection))
            datas.addAll(selectedDevices)
        }
        if(matchedGroups.isNotEmpty()) {
            addSectionHeader(datas, view.getContext()!!.getString(R.string.my_device))
        }
        for(group in matchedGroups) {
            datas.add(group.device)
            if (group.cameras.isNotEmpty() && !group.device.isPasswordEnabled) {
                    for (item in group.cameras)
                        datas.add(CameraChannelPair(group.device, item))
            }
        }
        return datas
    }

    // Lowercases the text, keeps letters and digits and folds the listed accented letters to their base letter
    internal fun normalizeText(origin: String): String {
        // Characters that are neither ASCII letters or digits nor in a variant table are dropped,
        // so spaces and punctuation vanish. For example, "Cam-02 B" becomes "cam02b".
        val lower = origin.toLowerCase()
        val formatFilterSb = StringBuilder()
        for(i in 0 .. lower.length - 1) {
            val ch = lower[i]
            if(ch in '0' .. '9' || ch in 'a' .. 'z' || ch in 'A' .. 'Z')
                formatFilterSb.append(ch)
            else {
                // Looks the character up by its uppercase four-digit hex code. For example, code
                // 0x2D gives "002D", which is in no table, so the character is dropped.
                val unicode = charToHex(ch).toUpperCase()
                if(aVariants.contains(unicode))
                    formatFilterSb.append("a")
                else if(eVariants.contains(unicode))
                    formatFilterSb.append("e")
                else if(oVariants.contains(unicode))
                    formatFilterSb.append("o")
                else if(uVariants.contains(unicode))
                    formatFilterSb.append("u")
                else if(yVariants.contains(unicode))
                    formatFilterSb.append("y")
                else if(dVariants.contains(unicode))
                    formatFilterSb.append("d")
            }
        }
        return formatFilterSb.toString()
    }

    /**
     * Each table holds four-digit uppercase hex codes, in the form charToHex returns after
     * toUpperCase. Matching is exact string equality on that form.
     */
    private val aVariants = arrayOf("0103", "00E2", "00E0", "1EB1", "1EA7", "00E1", "1EAF", "1EA5", "1EA3", "1EB3", "1EA9", "00E3", "1EB5", "1EAB", "1EA1", "1EB7", "1EAD",
                                    "0102", "00C2", "00C0", "1EB0", "1EA6", "00C1", "1EAE", "1EA4", "1EA2", "1EB2", "1EA8", "00C3", "1EB4", "1EAA", "1EA0", "1EB6", "1EAC")
    private val eVariants = arrayOf("00EA", "00E8", "1EC1", "00E9", "1EBF", "1EBB", "1EC3", "1EBD", "1EC5", "1EB9", "1EC7",
                                    "00CA", "00C8", "1EC0", "00C9", "1EBE", "1EBA", "1EC2", "1EBC", "1EC4", "1EB8", "1EC6")
    private val oVariants = arrayOf("00F4", "01A1", "00F2", "1ED3", "1EDD", "00F3", "1ED1", "1EDB", "1ECF", "1ED5", "1EDF", "00F5", "1ED7", "1EE1", "1ECD", "1ED9", "1EE3",
                                    "00D4", "01A0", "00D2", "1ED2", "1EDC", "00D3", "1ED0", "1EDA", "1ECE", "1ED4", "1EDE", "00D5", "1ED6", "1EE0", "1ECC", "1ED8", "1EE2")
    private val uVariants = arrayOf("00F9", "1EEB", "00FA", "1EE9", "1EE7", "1EED", "0169", "1EEF", "1EE5", "1EF1",
                                    "00D9", "1EEA", "00DA", "1EE8", "1EE6", "1EEC", "0168", "1EEE", "1EE4", "1EF0", "01B0", "01AF")
    private val yVariants = arrayOf("1EF3", "00FD", "1EF7", "1EF9", "1EF5", "1EF2", "00DD", "1EF6", "1EF8", "1EF4")
    private val dVariants = arrayOf("0111", "0110")

    companion object {

        // Four hex digits of the char code, high byte first
        private fun charToHex(ch: Char): String {
            // Pads each byte to two digits, so the result is always four lowercase hex digits. For
            // example, code 0x5 gives "0005", and code 0x1234 gives "1234".
            val sb = StringBuilder()
            var lowerHex = Integer.toHexString(ch.toInt() shr 8)
            if(lowerHex.length == 1)
                sb.append("0")
            sb.append(lowerHex)
            lowerHex = Integer.toHexString(ch.toInt() and 0xFF)
            if(lowerHex.length == 1)
                sb.append("0")
            sb.append(lowerHex)
            return sb.toString()
        }
    }
}
