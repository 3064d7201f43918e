/*
 * Enables the video encryption password confirm button once the field holds at least 6 characters,
 * rechecked after each edit.
 */
package com.mivarex.mira.add.component.activate

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

import com.mivarex.mira.R

class VideoPwdWatcher(private val activity: ActivateActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    /**
     * Counts the untrimmed text, so 5 characters keep the button disabled, while 6 spaces enable
     * it even though the click handler trims them away before use.
     */
    override fun afterTextChanged(s: Editable) {
        activity.findViewById<Button>(R.id
            .setVideoEncryptionPwdBtn)!!.isEnabled = s.toString().length >= 6
    }
}
