/*
 * Holds process-wide state for an access-point Wi-Fi configuration step. startConfigActivity
 * stores the config info and then launches ApInputWifiInfoActivity. notifyListener later hands
 * that stored info to whichever listener is registered. The provider is only kept and returned
 * here. Values persist in the object until replaced, so notifyListener delivers nothing until
 * startConfigActivity has run.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.mivarex.mira.add.component.wificonfig.ap.ApConfigInfo
import com.mivarex.mira.add.component.wificonfig.ap.activity.ApInputWifiInfoActivity

object ApConfigManager {

    private var apConfigInfo: ApConfigInfo? = null

    private var listener: ApConfigListener? = null

    private var provider: ApConfigProvider? = null

    @JvmStatic
    fun getApConfigInfo(): ApConfigInfo? {
        return apConfigInfo
    }

    @JvmStatic
    fun setListener(listener: ApConfigListener?) {
        this.listener = listener
    }

    @JvmStatic
    fun setProvider(provider: ApConfigProvider?) {
        this.provider = provider
    }

    @JvmStatic
    fun getProvider(): ApConfigProvider? {
        return provider
    }

    @JvmStatic
    fun startConfigActivity(activity: Activity, configInfo: ApConfigInfo) {
        // Stored before launching, so it is already set when the activity starts.
        this.apConfigInfo = configInfo

        val intent = Intent(activity, ApInputWifiInfoActivity::class.java)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun notifyListener() {
        // Copied to a local so the null check holds for the call. Nothing is sent if either the
        // listener or the info is missing.
        val apConfigInfo = this.apConfigInfo
        if (this.listener != null && apConfigInfo != null) {
            this.listener?.onApConfigReady(apConfigInfo)
        }
    }

    fun interface ApConfigProvider {
        fun provideConfig(): WifiPrefixInfo
    }

    fun interface ApConfigListener {
        fun onApConfigReady(configInfo: ApConfigInfo)
    }
}
