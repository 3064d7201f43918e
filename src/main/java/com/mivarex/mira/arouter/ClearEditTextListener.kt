/*
 * Dialog button listener that empties the given EditText on click, whichever dialog or button
 * fires it.
 */
package com.mivarex.mira.arouter

import android.content.DialogInterface
import android.widget.EditText

internal class ClearEditTextListener(private val editText: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        editText.setText("")
    }
}
