/*
 * Opens MultiEditChannelActivity for the activity's device with request code 0, which
 * MultiChannelActivity.onActivityResult answers by redrawing its channel list.
 */
package com.mivarex.mira.camera

import android.content.Intent
import android.view.View

internal class EditChannelClickListener(private val activity:MultiChannelActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(activity, MultiEditChannelActivity::class.java)
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", MultiChannelActivity.getDeviceId(activity))
        activity.startActivityForResult(intent, 0)
    }

}
