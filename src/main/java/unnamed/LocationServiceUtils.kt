/*
 * Reads the state of the current Wi-Fi connection and of the location setting, and binds or
 * releases the process's network traffic to Wi-Fi. Each member queries system services afresh on
 * every call and keeps no state besides a log tag. When data is missing, the members return an
 * empty string or false instead of null. A binding made by bindToWifiNetwork stays in effect until
 * unbindNetwork clears it.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

/**
 * WiFi工具类
 */
object LocationServiceUtils {

    private var TAG = "WiFiUtils"

    /**
     * 获取当前WiFi的SSID
     * @return wifi名称
     */
    @JvmStatic
    val currentSsid: String
        get() {
            val app = AppEnv.getApplication() ?: return ""
            val mWifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = mWifiManager.connectionInfo
            var SSID: String? = info.ssid
            // On API 17 and above the SSID arrives wrapped in double quotes, so "Home" becomes
            // Home. A name without surrounding quotes is returned as it is.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                if (SSID!!.startsWith("\"") && SSID.endsWith("\"")) {
                    SSID = SSID.substring(1, SSID.length - 1)
                }
            }
            return if (SSID.isNullOrBlank()) "" else SSID
        }

    /**
     * 获取当前WiFi的BSSID
     */
    @JvmStatic
    fun getBssid(application: Application): String {
        val mWifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = mWifiManager.connectionInfo
        val bssid = info.bssid
        return if (bssid.isNullOrBlank()) "" else bssid
    }

    /**
     * 判断当前连接的WiFi是否为5GHz频段
     */
    @JvmStatic
    fun isConnectedTo5GHz(application: Application): Boolean {
        val wifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val ssid = wifiInfo.ssid
        // The SSID is taken as quoted here: the first and last characters are always dropped, so
        // "Lab" is matched as Lab. Two characters or fewer, such as the quoted empty name, yields
        // false.
        if (ssid == null || ssid.length <= 2) return false
        val actualSsid = ssid.substring(1, ssid.length - 1)

        val scanResults = wifiManager.scanResults
        // Only the first scan result with the same name decides. If no result in the last scan
        // matches, the method returns false.
        for (scanResult in scanResults) {
            if (scanResult.SSID == actualSsid) {
                // 检查频率是否在5GHz范围内
                return if (scanResult.frequency in 4901..5899) {
                    true
                } else {
                    false
                }
            }
        }
        return false
    }


    /**
     * 判断location是否可用
     */
    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val locationMode: Int
        val locationProviders: String
        // From KitKat the single LOCATION_MODE setting is read, and a missing setting counts as
        // disabled. Older versions store the allowed providers as a string, and an empty or null
        // string means off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            locationProviders = Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    /**
     * 绑定应用流量到WiFi网络
     */
    @JvmStatic
    fun bindToWifiNetwork(context: Context) {
        // Exceptions are printed and swallowed, so callers learn the outcome only from the debug
        // log.
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                var result = false
                // Every Wi-Fi network found is bound in turn, so the last one in allNetworks holds
                // the binding. result only records that at least one Wi-Fi network was seen.
                for (network in connectivityManager.allNetworks) {
                    val networkInfo = connectivityManager.getNetworkInfo(network)
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        connectivityManager.bindProcessToNetwork(network)
                        result = true
                    }
                }
                Log.d(TAG, "the result of binding app net traffic to wifi is: " + result.toString())
            } else {
                Log.d(TAG, "do not need  binding app net traffic to wifi")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消绑定网络
     */
    @JvmStatic
    fun unbindNetwork(context: Context) {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Passing null clears the process binding, so traffic follows the default network
                // again. Below M nothing is bound, and only the log line runs.
                connectivityManager.bindProcessToNetwork(null)
            }
            Log.d(TAG, "binding app net traffic to null (recovery normal)")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
