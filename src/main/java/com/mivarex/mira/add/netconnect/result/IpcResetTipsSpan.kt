/*
 * Clickable span for the reset hint: a tap logs event 170054 and opens the how-to-reset screen
 * through the activity's intent2activity helper.
 */
package com.mivarex.mira.add.netconnect.result

import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.mivarex.mira.add.reset.HowToResetDeviceAcivity
import unnamed.ActionTracker
import com.mivarex.mira.R as ResourceIds

class IpcResetTipsSpan(private val activity: IpcApNetConfigFailActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        ActionTracker.track(170054)
        activity.intent2activity(HowToResetDeviceAcivity::class.java)
    }

    override fun updateDrawState(ds: TextPaint?) {
        // The link is drawn underlined in color c14 instead of the default link style.
        ds!!.isUnderlineText = true
        ds.color = ContextCompat.getColor(activity, ResourceIds.color.c14)
    }
}
