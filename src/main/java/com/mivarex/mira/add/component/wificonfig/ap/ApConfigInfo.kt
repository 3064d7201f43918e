/*
 * Holds the settings for one AP-mode network configuration run: Wi‑Fi credentials and BSSID, 5 GHz
 * support, AP type, purpose, activation mode and fixed-IP data. Builder fills a single instance
 * kept in its config field, and each setter returns the builder so calls can be chained. There is
 * no build step; callers read config directly. Fields the builder does not set, such as bssid or
 * serialNumber, are assigned directly on the instance.
 */
package com.mivarex.mira.add.component.wificonfig.ap

import com.mivarex.ys.pub.ap.ACTIVATE_MODE
import com.mivarex.ys.pub.ap.AP_TYPE
import com.mivarex.ys.pub.ap.FIXED_IP
import com.mivarex.ys.pub.ap.NetConfigPurpose

class ApConfigInfo {
    var ssid: String = ""
    var password: String = ""
    /**
     * Builder never sets this; ApInputWifiInfoActivity writes the current connection's BSSID here
     * when the user confirms.
     */
    var bssid: String = ""
    var isFiveGSupported: Boolean = false

    var apType: AP_TYPE = AP_TYPE.HIK_PRIVATE

    var purpose: NetConfigPurpose = NetConfigPurpose.DEVICE_ADD

    var activateMode: ACTIVATE_MODE = ACTIVATE_MODE.DEFAULT_MODE

    /**
     * Kept equal to the first entry of fixedIp.ipPorts when the value comes through
     * Builder.setFixedIp, and null when that list is empty.
     */
    var ipPort: FIXED_IP.IP_PORT? = null

    var serialNumber: String = ""

    var fixedIp: FIXED_IP? = null

    class Builder {
        /**
         * The instance being filled. Each setter changes it in place, so reading it partway
         * through a chain shows partial values.
         */
        var config: ApConfigInfo = ApConfigInfo()

        fun setSsid(ssid: String): Builder {
            config.ssid = ssid
            return this
        }

        fun setPassword(password: String): Builder {
            config.password = password
            return this
        }

        fun setFiveGSupported(supported: Boolean): Builder {
            config.isFiveGSupported = supported
            return this
        }

        fun setApType(type: AP_TYPE): Builder {
            config.apType = type
            return this
        }

        fun setFixedIp(fixedIp: FIXED_IP): Builder {
            config.fixedIp = fixedIp
            // For example, ipPorts [a, b] sets ipPort to a, and an empty list resets it to null so
            // an earlier value does not linger.
            if (fixedIp.ipPorts.isNotEmpty()) {
                config.ipPort = fixedIp.ipPorts[0]
            } else {
                config.ipPort = null
            }
            return this
        }

        fun setPurpose(purpose: NetConfigPurpose): Builder {
            config.purpose = purpose
            return this
        }
    }
}
