/*
 * Sends title bar back clicks to the activity's onBackPressed, so both back actions behave the
 * same.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.view.View

class BackClickListener(activity: WiFiQRGenerateActivity) : View.OnClickListener {
    private val activity = activity;

    override fun onClick(v: View?) {
        activity.onBackPressed();
    }

}
