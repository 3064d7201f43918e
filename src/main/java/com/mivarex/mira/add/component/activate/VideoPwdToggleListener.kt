/*
 * Reapplies the video encryption password masking through the activity whenever its status
 * checkbox changes state.
 */
package com.mivarex.mira.add.component.activate

import android.widget.CompoundButton

class VideoPwdToggleListener(private val activity: ActivateActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.updateVideoPwdVisibility()
    }
}
