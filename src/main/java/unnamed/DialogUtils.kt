/*
 * Builds the AlertDialogs used while adding a device over its hotspot. Most methods return a
 * created but unshown dialog, which callers show directly or through show; showConfirmDialog shows
 * its own. Buttons without a caller action share the dismiss listener.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.mivarex.mira.R

/** The alert dialogs of the AP (device hotspot) configuration screens. */
object DialogUtils {

    /**
     * One shared listener that only closes the dialog it was clicked in, so it holds no reference
     * to any screen.
     */
    private val dismiss = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }

    /** Activation over the hotspot failed: retry, or cancel. */
    @JvmStatic
    fun createActivateFailedDialog(context: Context, retryListener: DialogInterface.OnClickListener): AlertDialog {
        // setCancelable(false) makes back presses and taps outside do nothing; only the buttons
        // close the dialog.
        return AlertDialog.Builder(context)
            .setMessage(R.string.hc_add_device_activate_fail)
            .setCancelable(false)
            .setPositiveButton(R.string.hc_public_retry, retryListener)
            .setNegativeButton(R.string.hc_public_cancel, dismiss)
            .create()
    }

    /** Why the phone has to join the device's hotspot, with one button to close it. */
    @JvmStatic
    fun createInfoDialog(context: Context): AlertDialog {
        return AlertDialog.Builder(context)
            .setMessage(R.string.hc_add_ap_connect_info)
            .setPositiveButton(R.string.hc_public_confirm, dismiss)
            .create()
    }

    /** Wi-Fi is off or not usable: open the system Wi-Fi settings, or cancel. */
    @JvmStatic
    fun createWifiSettingsDialog(context: Context): AlertDialog {
        // Cancel only closes the dialog; the settings button closes it first and then starts the
        // system Wi-Fi settings from the given context.
        return createWifiSettingsDialog(context, dismiss, DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        })
    }

    @JvmStatic
    fun createWifiSettingsDialog(
        context: Context,
        cancelListener: DialogInterface.OnClickListener,
        settingsListener: DialogInterface.OnClickListener
    ): AlertDialog {
        // This version stays cancelable by back or outside tap, unlike the retry and open-Wi-Fi
        // dialogs.
        return AlertDialog.Builder(context)
            .setMessage(R.string.hc_add_wifi_settings_tips)
            .setNegativeButton(R.string.hc_public_cancel, cancelListener)
            .setPositiveButton(R.string.hc_add_go_to_settings, settingsListener)
            .create()
    }

    /** The phone is not on Wi-Fi: cancel, or open Wi-Fi. */
    @JvmStatic
    fun createOpenWifiDialog(
        context: Context,
        cancelListener: DialogInterface.OnClickListener,
        openListener: DialogInterface.OnClickListener
    ): AlertDialog {
        // Not cancelable, so the user must pick cancel or open.
        return AlertDialog.Builder(context)
            .setMessage(R.string.hc_add_open_wifi_tips)
            .setCancelable(false)
            .setNegativeButton(R.string.hc_public_cancel, cancelListener)
            .setPositiveButton(R.string.hc_add_open_wifi, openListener)
            .create()
    }

    /** Joining the device hotspot failed: retry, or leave for another way. */
    @JvmStatic
    fun createRetryDialog(
        context: Context,
        retryListener: DialogInterface.OnClickListener,
        exitListener: DialogInterface.OnClickListener
    ): AlertDialog {
        return AlertDialog.Builder(context)
            .setMessage(R.string.hc_add_connect_device_wifi_fail)
            .setCancelable(false)
            .setPositiveButton(R.string.hc_public_retry, retryListener)
            .setNegativeButton(R.string.hc_public_exit, exitListener)
            .create()
    }

    /** "The device hotspot cannot be joined": confirm to reset the device and configure again. */
    @JvmStatic
    fun showConfirmDialog(context: Context, confirmListener: DialogInterface.OnClickListener) {
        // Shown at once and not returned, so callers cannot dismiss it themselves; it stays
        // cancelable.
        AlertDialog.Builder(context)
            .setMessage(R.string.hc_add_cant_connect_device_wifi_tips)
            .setNegativeButton(R.string.hc_public_cancel, dismiss)
            .setPositiveButton(R.string.hc_public_confirm, confirmListener)
            .show()
    }

    @JvmStatic
    fun show(dialog: AlertDialog?) {
        // A null dialog is ignored.
        dialog?.show()
    }

    /** Builds the dialog and shows it. */
    @JvmStatic
    fun show(builder: AlertDialog.Builder?) {
        // A null builder shows nothing.
        show(builder?.create())
    }
}
