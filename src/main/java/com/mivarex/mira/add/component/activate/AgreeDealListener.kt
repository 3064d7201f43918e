/*
 * Ties the open-HC next button to the agreement checkbox: checked enables it and unchecked
 * disables it. The button is required, since !! throws when it is not found.
 */
package com.mivarex.mira.add.component.activate

import android.widget.Button
import android.widget.CompoundButton

import com.mivarex.mira.R

class AgreeDealListener(private val activity: ActivateActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.findViewById<Button>(R.id.openHCNextBtn)!!.isEnabled = isChecked
    }
}
