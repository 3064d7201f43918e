/*
 * Immutable pair of optional Wi-Fi name and password prefixes with value equality.
 */
package unnamed

class WifiPrefixInfo {
    @JvmField
    val wifiNamePrefix: String?
    @JvmField
    val wifiPasswordPrefix: String?

    constructor(wifiNamePrefix: String?, wifiPasswordPrefix: String?) {
        this.wifiNamePrefix = wifiNamePrefix
        this.wifiPasswordPrefix = wifiPasswordPrefix
    }

    /**
     * Equal when it is the same instance, or another WifiPrefixInfo whose two prefixes both match,
     * with null matching only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is WifiPrefixInfo) {
                if (wifiNamePrefix == other.wifiNamePrefix && wifiPasswordPrefix == other.wifiPasswordPrefix) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null counts as 0, which keeps this consistent with equals; for example, two null
        // prefixes give 0.
        return (wifiNamePrefix?.hashCode() ?: 0) * 31 + (wifiPasswordPrefix?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "WifiPrefixInfo(wifiNamePre=$wifiNamePrefix, wifiPasswordPre=$wifiPasswordPrefix)"
    }
}
