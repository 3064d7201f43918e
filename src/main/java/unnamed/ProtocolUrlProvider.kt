/*
 * Builds the service and privacy page URLs by replacing the {H5Server} placeholder in string
 * resources with the current server address. A null server address throws.
 */
package unnamed

import com.mivarex.mira.R

object ProtocolUrlProvider {

    @JvmStatic
    fun getServiceUrl(): String {
        return LocalInfo.getInstance().context.getString(R.string.service_url)
            .replace("{H5Server}", LocalInfo.getServerAddress()!!)
    }

    @JvmStatic
    fun getPrivacyUrl(): String {
        return LocalInfo.getInstance().context.getString(R.string.privacy_url)
            .replace("{H5Server}", LocalInfo.getServerAddress()!!)
    }
}
