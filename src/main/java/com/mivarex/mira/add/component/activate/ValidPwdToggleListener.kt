/*
 * Reapplies the HC server password masking through the activity whenever its status checkbox
 * changes state.
 */
package com.mivarex.mira.add.component.activate

import android.widget.CompoundButton

class ValidPwdToggleListener(private val activity: ActivateActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.updateHcPwdVisibility()
    }
}
