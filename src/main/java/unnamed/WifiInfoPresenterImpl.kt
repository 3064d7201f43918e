/*
 * Offers static helpers that read the current SSID and that save or read a password kept under an
 * SSID key in the private "wifisp" SharedPreferences.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

class WifiInfoPresenterImpl(view: WifiInfoContract.WifiInfoView) : WifiInfoContract.WifiInfoPresenter(view) {

    @JvmField
    var enabled = false

    companion object {
        @JvmStatic
        fun getCurrentSsid(): String? {
            return LocationServiceUtils.currentSsid
        }

        @JvmStatic
        fun getSavedWifiValue(context: Context, ssid: String?): String {
            // Returns an empty string when nothing is stored under the SSID.
            return context.getSharedPreferences("wifisp", Context.MODE_PRIVATE).getString(ssid, "")
        }

        @JvmStatic
        fun saveWifiValue(context: Context, ssid: String?, password: String) {
            // A null or empty SSID is ignored, so nothing is saved without a key. apply writes to
            // disk asynchronously.
            if (!TextUtils.isEmpty(ssid)) {
                val editor = context.getSharedPreferences("wifisp", Context.MODE_PRIVATE).edit()
                editor.putString(ssid, password)
                editor.apply()
            }
        }
    }

}
