/*
 * Switches the phone's Wi-Fi to a given network on a background thread and reports the result on
 * the main thread. connect stamps each request with a new generation number, asks the system to
 * join the network, then polls every 500 ms for up to 30 seconds until the phone's current SSID
 * matches. A newer connect or a release stops the wait, and its result is never delivered.
 * switchWifi only adapts the Callback interface to Listener. The static helpers check the current
 * network and join a device hotspot without waiting.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.hikvision.wifi.configuration.BaseUtil

/**
 * Moves the phone onto a given Wi-Fi network (a device's own "HAP_..." access point during AP
 * configuration, or back to the home network afterwards) and reports when the switch is over.
 */
class HapWifiHelper(context: Context) {

    /** Told when a switch begins and how it ended (1 joined, 0 not joined). */
    interface Listener {
        fun onStart()
        fun onSwitched(result: Int)
    }

    /** The same events under the names the AP-connect presenters use. */
    interface Callback {
        fun onSwitchStart()
        fun onSwitchResult(i: Int)
    }

    private val appContext: Context = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var released = false
    @Volatile
    private var generation = 0
    /**
     * connect replaces this listener, and release clears it. Whatever it holds when the result
     * arrives is the one told.
     */
    var listener: Listener? = null

    /** Joins that network (WPA with the password, open without one) and waits for it in the background. */
    fun connect(ssid: String?, password: String?, listener: Listener?) {
        this.listener = listener
        // Clearing this flag lets a released helper be used again.
        released = false
        // For example, connect to A gets run 1 and a later connect to B gets run 2. A's loop stops
        // at its next check, and its posted result is dropped.
        val run = ++generation
        this.listener?.onStart()
        // An empty SSID is reported as 0 through the main thread, and no worker thread starts.
        if (TextUtils.isEmpty(ssid)) {
            deliver(0, run)
            return
        }
        Thread({
            var result = 0
            // If the join request fails, the loop is skipped and 0 is reported right away.
            if (requestNetwork(appContext, ssid!!, password)) {
                val deadline = System.currentTimeMillis() + SWITCH_TIMEOUT_MS
                // The loop stops on release, on a newer request, or after 30 seconds, which is
                // about 60 polls at 500 ms.
                while (!released && run == generation && System.currentTimeMillis() < deadline) {
                    if (isConnected(ssid, appContext)) {
                        result = 1
                        break
                    }
                    try {
                        Thread.sleep(POLL_MS)
                    } catch (e: InterruptedException) {
                        // An interrupt ends the wait with the result still 0.
                        break
                    }
                }
            }
            // Every request that reaches this point posts exactly one result, which may be dropped
            // on the main thread.
            deliver(result, run)
        }, "HapWifiHelper").start()
    }

    fun switchWifi(ssid: String?, password: String?, callback: Callback?) {
        // A null callback still switches the network, but nothing is told.
        connect(ssid, password, if (callback == null) null else object : Listener {
            override fun onStart() {
                callback.onSwitchStart()
            }

            override fun onSwitched(result: Int) {
                callback.onSwitchResult(result)
            }
        })
    }

    /** Stops waiting; no result is reported after this. */
    fun release() {
        // The worker thread is not interrupted. It sees the flag at its next poll, and deliver
        // drops any result already posted.
        released = true
        listener = null
    }

    private fun deliver(result: Int, run: Int) {
        mainHandler.post {
            // The check runs when the posted task runs, so a release or a new connect between
            // posting and running drops the result.
            if (!released && run == generation) {
                listener?.onSwitched(result)
            }
        }
    }

    companion object {
        private const val SWITCH_TIMEOUT_MS = 30_000L
        private const val POLL_MS = 500L

        private fun wifiManager(context: Context): WifiManager? =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

        @Suppress("DEPRECATION")
        private fun requestNetwork(context: Context, ssid: String, password: String?): Boolean {
            val wifi = wifiManager(context) ?: return false
            if (!wifi.isWifiEnabled) {
                // Wi-Fi is turned on first, because the steps below need it.
                wifi.isWifiEnabled = true
            }
            val quoted = "\"" + ssid + "\""
            // Configured SSIDs are kept in quotes, so a saved network is found and reused by its
            // quoted name. -1 means none was found.
            var networkId = wifi.configuredNetworks?.firstOrNull { it.SSID == quoted }?.networkId ?: -1
            if (networkId == -1) {
                val config = WifiConfiguration()
                config.SSID = quoted
                // With no password the network is added as open; otherwise it is added as WPA with
                // the quoted password.
                if (TextUtils.isEmpty(password)) {
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                } else {
                    config.preSharedKey = "\"" + password + "\""
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                }
                networkId = wifi.addNetwork(config)
            }
            // addNetwork returns -1 on failure. The checks short-circuit, and enableNetwork with
            // true turns off the other networks so the phone moves to this one.
            return networkId != -1 && wifi.enableNetwork(networkId, true) && wifi.reconnect()
        }

        /** Whether the phone is on that Wi-Fi network now. */
        @JvmStatic
        fun isConnected(ssid: String?, context: Context): Boolean {
            // An empty or null SSID never counts as connected.
            return !TextUtils.isEmpty(ssid) && TextUtils.equals(BaseUtil.getWifiSSID(context), ssid)
        }

        @JvmStatic
        fun isConnectedTo(ssid: String?, context: Context): Boolean = isConnected(ssid, context)

        /** Whether the phone is on that device hotspot ("HAP_..." network) now. */
        @JvmStatic
        fun isHapWifi(ssid: String?, context: Context): Boolean {
            // Only SSIDs starting with "HAP_" count, and the phone must be on that network right
            // now.
            return ssid != null && ssid.startsWith("HAP_") && isConnected(ssid, context)
        }

        /** Asks the system to join that device hotspot (known or open); false when it cannot be asked. */
        @JvmStatic
        fun connectToHap(ssid: String?, context: Context): Boolean {
            if (TextUtils.isEmpty(ssid)) {
                return false
            }
            // Already on the hotspot returns true without a request. Otherwise the network is
            // joined as open unless it is already saved, and no wait follows.
            return isConnected(ssid, context) || requestNetwork(context, ssid!!, null)
        }
    }
}
