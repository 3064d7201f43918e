/*
 * Watches the name field of AddCardKeyfobActivity. It shows the clear icon and enables saving only
 * while the field has text. It removes the last character whenever StringUtils.getLength exceeds
 * 32 or StringUtils reports an illegal character.
 */
package com.mivarex.mira.pre.alarmhost.axiom.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.mivarex.mira.R
import com.mivarex.mira.util.StringUtils

internal class NameTextWatcher(private val activity: AddCardKeyfobActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        val name = s.toString()
        if (name.isNotEmpty()) {
            activity.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            activity.findViewById<Button>(R.id.btn_save).isEnabled = true
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            activity.findViewById<ImageView>(R.id.iv_delete).visibility = View.INVISIBLE
            activity.findViewById<Button>(R.id.btn_save).isEnabled = false
        }
        // Drop the last typed character when the name is too long or contains a rejected character
        if (StringUtils.getLength(name) > 32) {
            // setText runs this watcher again with the shorter text, so a pasted name measuring 35
            // loses one character per pass until its length is 32 or less.
            activity.findViewById<EditText>(R.id.et_name).setText(name.substring(0, name.length - 1))
            // setText resets the cursor, so it is moved back to the end of the remaining text.
            activity.findViewById<EditText>(R.id.et_name).setSelection(activity.findViewById<EditText>(R.id.et_name).text.toString().length)
        } else if (name.isNotEmpty()) {
            if (StringUtils.containsIllegalChar(name)) {
                activity.findViewById<EditText>(R.id.et_name).setText(name.substring(0, name.length - 1))
                activity.findViewById<EditText>(R.id.et_name).setSelection(activity.findViewById<EditText>(R.id.et_name).text.toString().length)
            }
        }
    }

}
