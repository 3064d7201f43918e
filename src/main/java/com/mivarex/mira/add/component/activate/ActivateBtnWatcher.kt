/*
 * Enables the activate button once the activation password field reaches 8 characters, rechecked
 * after every edit.
 */
package com.mivarex.mira.add.component.activate

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import com.mivarex.mira.R

class ActivateBtnWatcher(private val activity: ActivateActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        // The text is counted untrimmed, so 7 characters keep the button disabled and 8
        // characters, spaces included, enable it.
        activity.findViewById<Button>(R.id.activateBtn)?.isEnabled = s.toString().length >= 8
    }
}
