/*
 * Gives app-wide access to the Application object and to a Wi-Fi availability check.
 */
package unnamed

import android.app.Application
import com.videogo.common.NetworkManager

object AppEnv {

    fun getApplication(): Application {
        return LocalInfo.getInstance().context as Application
    }

    /**
     * True only when the current network is Wi-Fi and reported available; no account state is
     * read.
     */
    fun isLoggedIn(): Boolean {
        return NetworkManager.instance.isWifiNetwork() && NetworkManager.instance.getNetworkInfo().isAvailable
    }
}
