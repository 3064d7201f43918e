/*
 * Shows a cancellable list dialog and returns it already shown. A tap on an item dismisses the
 * dialog and then calls onSelected with that item's index in items.
 */
package unnamed

import com.mivarex.mira.R
import android.app.AlertDialog
import android.content.Context

/**
 * The "forgot password" choice (by phone or by e-mail): a list dialog; the chosen position goes to
 * onSelected.
 */
object ForgetPasswordDialog {

    @JvmStatic
    fun show(context: Context, items: Array<String>, onSelected: (Int) -> Unit): AlertDialog {
        return AlertDialog.Builder(context)
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                // The index given is the position within items, starting at 0.
                onSelected(which)
            }
            .setNegativeButton(R.string.hc_public_cancel, null)
            .show()
    }
}
