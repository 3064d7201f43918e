/*
 * Retry handler: logs event 170052, sets openWifiFlag in the shared add-device data, then opens
 * the open-device-Wi-Fi screen without finishing this failure screen.
 */
package com.mivarex.mira.add.netconnect.result

import android.content.Intent
import android.view.View
import com.mivarex.mira.add.wificonfig.ap.activity.ApOpenDeviceWiFiActivity
import unnamed.ActionTracker
import unnamed.AddDeviceData

internal class IpcRetryListener(private val activity: IpcApNetConfigFailActivity): View.OnClickListener{

        /**
         * 重试配网
         */
        override fun onClick(v: View?) {
            ActionTracker.track(170052)
            AddDeviceData.getInstance().openWifiFlag = true
            Intent(activity, ApOpenDeviceWiFiActivity::class.java).let {
                activity.startActivity(it)
            }
        }
    }
