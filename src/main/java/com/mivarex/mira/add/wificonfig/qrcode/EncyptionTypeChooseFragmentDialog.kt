/*
 * Bottom sheet that lets the user pick a Wi-Fi encryption type among WEP, WPA and none, and
 * reports the pick to a listener. The companion show() sets the starting type and the listener
 * before showing the sheet. onViewCreated wires the three rows and the cancel text to the one
 * click handler and marks the current type. onClick updates selectedEncryptionType, refreshes the
 * tick marks, calls the listener and closes the sheet, while cancel closes it without changing the
 * type or calling back.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.mivarex.mira.add.wificonfig.constants.WiFiEncyptType
import com.videogo.app.BaseDialog
import com.mivarex.mira.R as ResourceIds

class EncyptionTypeChooseFragmentDialog : BaseDialog(), View.OnClickListener {

    /**
     * Optional callback; when it is null, a pick still updates the sheet but is reported to
     * nobody.
     */
    var listener: EncryptionTypeListener? = null
    /**
     * Starts as NONE, so one tag is selected even when show() was not used.
     */
    var selectedEncryptionType = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No-frame style with the BottomSheet theme, set in onCreate so it is in place before the
        // dialog itself is built.
        setStyle(STYLE_NO_FRAME, ResourceIds.style.BottomSheet)
        setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val window = dialog?.window
        // The title feature has to be requested before content is added to the window, which is
        // why it comes ahead of inflation; the ?. skips it when there is no dialog.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(ResourceIds.layout.wifi_encryption_type_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<RelativeLayout>(ResourceIds.id.encryption_type_wep_layout).setOnClickListener (this)

        view!!.findViewById<RelativeLayout>(ResourceIds.id.encryption_type_wpa_layout).setOnClickListener (this)

        view!!.findViewById<RelativeLayout>(ResourceIds.id.encryption_type_none_layout).setOnClickListener (this)

        view!!.findViewById<TextView>(ResourceIds.id.encryption_type_cancel).setOnClickListener (this)

        // Marks the initial type as soon as the views exist, so the sheet opens with the passed-in
        // choice ticked.
        updateTagSelection()
    }

    /**
     * Sets isSelected on each tag by comparing it with selectedEncryptionType, so exactly one of
     * the three is selected; it needs the view to exist because of view!!.
     */
    private fun updateTagSelection() {
        view!!.findViewById<ImageView>(ResourceIds.id.encryption_type_wep_tag).isSelected = selectedEncryptionType == WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP
        view!!.findViewById<ImageView>(ResourceIds.id.encryption_type_wpa_tag).isSelected = selectedEncryptionType == WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
        view!!.findViewById<ImageView>(ResourceIds.id.encryption_type_none_tag).isSelected = selectedEncryptionType == WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
    }

    override fun onClick(v: View?) {
        // Any clicked id other than cancel counts as a pick; an id outside the three rows would
        // leave the type unchanged but still report it to the listener.
        if (v!!.id != ResourceIds.id.encryption_type_cancel) {
            when(v.id) {
                ResourceIds.id.encryption_type_wep_layout -> {
                    selectedEncryptionType = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP

                }
                ResourceIds.id.encryption_type_wpa_layout -> {
                    selectedEncryptionType = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
                }
                ResourceIds.id.encryption_type_none_layout -> {
                    selectedEncryptionType = WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
                }
            }
            updateTagSelection()
            listener?.onEncryptionTypeSelected(selectedEncryptionType)
        }
        // Runs for both a pick and cancel; the state-loss variant lets the dismiss go through even
        // after the host has saved its state.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface EncryptionTypeListener {
        fun onEncryptionTypeSelected(encryptionType: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX)
    }

    companion object {
        /** Shows the sheet with the given type marked; the listener gets the type picked. */
        @JvmStatic
        fun show(fragmentManager: android.support.v4.app.FragmentManager, selectedType: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX?,
                 listener: EncryptionTypeListener?): EncyptionTypeChooseFragmentDialog {
            val dialog = EncyptionTypeChooseFragmentDialog()
            // A null type falls back to NONE.
            dialog.selectedEncryptionType = selectedType ?: WiFiEncyptType.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
            dialog.listener = listener
            dialog.show(fragmentManager, EncyptionTypeChooseFragmentDialog::class.java.simpleName)
            return dialog
        }
    }
}
