/*
 * Prompts the user to enable location services, either opening the system location settings or
 * declining. showDialog shows a new instance under a tag, or re-shows an existing one; onCreate
 * copies the force-close argument into forceClose before onCreateDialog builds buttons that read
 * it.
 */
package com.mivarex.ys.pub

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import com.mivarex.mira.R as ResourceIds2

/**
 * For location service enable dialog
 */
class OpenLocationEnableDialog : DialogFragment() {
    /**
    * Read from the fragment argument "key_force_close", while true the dialog will close the parent Activity when
     * user click Not Yet Button.
    */
    private var forceClose: Boolean = true

    companion object Launcher {
        fun showDialog(manager: FragmentManager, tag: String) {
            val fragment = manager.findFragmentByTag(tag)
            // A fragment under this tag that is not a DialogFragment also leads to a new dialog
            // being shown with the same tag.
            if (fragment == null || fragment !is DialogFragment) {
                val dialog = OpenLocationEnableDialog()
                val arguments = Bundle()
                arguments.putBoolean("key_force_close", true)
                dialog.arguments = arguments
                dialog.show(manager, tag)
            } else {
                fragment.dialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to true when the arguments bundle or the key is absent.
        forceClose = arguments?.getBoolean("key_force_close", true) ?: true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(context)
            .setMessage(ResourceIds2.string.hc_add_open_location_provide_enable_tips)
            .setNegativeButton(ResourceIds2.string.hc_public_permission_not_yet) { _, _ ->
                dismissAllowingStateLoss()
                // Dismissal is requested first, so the host Activity finishes while the dialog is
                // already closing.
                if (forceClose) {
                    activity?.finish()
                }
            }
            .setPositiveButton(ResourceIds2.string.hc_public_on) { _, _ ->
                dismissAllowingStateLoss()
                //go to Location Setting page
                val i = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                activity?.startActivity(i)

            }
            .setCancelable(true)
            .create()
            .also {
                // A back press can still cancel the dialog, but touches outside it cannot.
                it.setCanceledOnTouchOutside(false)
            }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
