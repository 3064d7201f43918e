/*
 * Adds the state picture and state text to the device card views of BaseDeviceViewHolder; the
 * layout must contain both of these ids as well as the base ones.
 */
package com.mivarex.mira.cameralist.home.pad.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mivarex.mira.R

/** Pad card of a device shown as a whole (doorbell, alarm host): with a state icon and text. */
class MultiChannelDeviceViewHolder(view: View) : BaseDeviceViewHolder(view) {
    val stateIcon: ImageView = view.findViewById(R.id.pad_state_iv)
    val stateText: TextView = view.findViewById(R.id.pad_state_tv)
}
