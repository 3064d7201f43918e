package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.mivarex.mira.R

/**
 * A text prompt in a dialog (the device's verify code while connecting to its access point). The
 * callback gets the entered text on confirm, or onCancel when the prompt is cancelled. The
 * dialog is built on the first show and reused; release drops it with the activity.
 */
class WifiInputWrapper @JvmOverloads constructor(
    private val activity: Activity,
    private val callback: InputCallback,
    private val tipRes: Int = R.string.hc_add_wifi_input_verify_code_tip
) {

    interface InputCallback {
        fun onConfirm(input: String?)

        fun onCancel()
    }

    var dialog: AlertDialog? = null
        private set
    private var editText: EditText? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun show() {
        if (activity.isFinishing) {
            return
        }
        if (dialog == null) {
            val input = EditText(activity)
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            editText = input
            dialog = AlertDialog.Builder(activity)
                .setMessage(tipRes)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.hc_public_confirm) { d, _ ->
                    d.dismiss()
                    val text = editText?.text?.toString()?.trim()
                    // After the dialog's own dismiss on a button, so a prompt shown again stays up.
                    activity.window.decorView.post { callback.onConfirm(text) }
                }
                .setNegativeButton(R.string.hc_public_cancel) { d, _ ->
                    d.dismiss()
                    callback.onCancel()
                }
                .create()
        }
        editText?.setText("")
        dialog?.show()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
        editText = null
    }
}
