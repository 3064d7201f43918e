/*
 * Forwards each call unchanged to DialogUtils. The create methods return built dialogs that the
 * caller must show, while showResetDialog shows its dialog at once.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/** The alert dialogs of the hotspot-connect screen of cloud devices (YsApConnectWifiActivity). */
object DialogHelper {

    /** "Cannot join the device hotspot?": the confirm button leads to the reset guide. */
    @JvmStatic
    fun showResetDialog(context: Context, confirmListener: DialogInterface.OnClickListener) {
        // Builds and shows the dialog immediately; its cancel button just closes it.
        DialogUtils.showConfirmDialog(context, confirmListener)
    }

    /**
     * Both buttons come from the caller, unlike DialogUtils' one-argument version, which opens the
     * Wi-Fi settings itself.
     */
    @JvmStatic
    fun createSettingsDialog(
        context: Context,
        cancelListener: DialogInterface.OnClickListener,
        settingsListener: DialogInterface.OnClickListener
    ): AlertDialog = DialogUtils.createWifiSettingsDialog(context, cancelListener, settingsListener)

    @JvmStatic
    fun createRetryDialog(
        context: Context,
        retryListener: DialogInterface.OnClickListener,
        exitListener: DialogInterface.OnClickListener
    ): AlertDialog = DialogUtils.createRetryDialog(context, retryListener, exitListener)
}
