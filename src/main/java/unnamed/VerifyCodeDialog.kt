/*
 * Shows a reusable masked-input dialog for a verify code and reports the result through one of two
 * callback interfaces. Both public constructors turn their interface into the two lambdas the
 * private constructor keeps, so show and the buttons behave the same on every screen. The
 * AlertDialog and its EditText are created on the first show and reused after that; dismiss only
 * hides them.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import com.mivarex.mira.R

/**
 * A dialog that asks for a device's verify code (the six capital letters on its label). Confirm
 * hands the entered text (trimmed, possibly empty) to the listener; cancel calls onCancel. The
 * dialog is built once and shown again with an empty field.
 */
class VerifyCodeDialog private constructor(
    private val context: Context?,
    private val onInput: (String?) -> Unit,
    private val onCancelled: () -> Unit,
    private val tipRes: Int
) {

    /** Callback of the add-device screens. */
    interface Listener {
        fun onCodeInput(verifyCode: String?)

        fun onCancel()
    }

    /** Callback of the device transfer screen. */
    interface Callback {
        fun onVerifyCodeInput(verifyCode: String?)

        fun onCancel()
    }

    @JvmOverloads
    constructor(context: Context?, listener: Listener, tipRes: Int = R.string.hc_add_wifi_input_verify_code_tip) :
            this(context, { listener.onCodeInput(it) }, { listener.onCancel() }, tipRes)

    @JvmOverloads
    constructor(context: Context?, callback: Callback, tipRes: Int = R.string.hc_add_wifi_input_verify_code_tip) :
            this(context, { callback.onVerifyCodeInput(it) }, { callback.onCancel() }, tipRes)

    private var dialog: AlertDialog? = null
    private var editText: EditText? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show() {
        // Without a context show does nothing, and isShowing stays false.
        val ctx = context ?: return
        if (dialog == null) {
            val input = EditText(ctx)
            // The password variation hides the typed code on screen.
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            editText = input
            dialog = AlertDialog.Builder(ctx)
                .setMessage(tipRes)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.hc_public_confirm) { d, _ ->
                    d.dismiss()
                    // Read when the button is pressed; trimming turns an all-space entry into an
                    // empty string.
                    val text = editText?.text?.toString()?.trim()
                    // After the dialog's own dismiss on a button, so a prompt shown again stays up.
                    android.os.Handler(android.os.Looper.getMainLooper()).post { onInput(text) }
                }
                .setNegativeButton(R.string.hc_public_cancel) { d, _ ->
                    d.dismiss()
                    // Cancel calls back at once, unlike confirm, which posts its callback.
                    onCancelled()
                }
                .create()
        }
        // Cleared on every show so a reopened dialog doesn't keep the previous code.
        editText?.setText("")
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
