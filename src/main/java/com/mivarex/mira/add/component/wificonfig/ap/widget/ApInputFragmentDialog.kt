/*
 * Shows a title-less support DialogFragment that the user can close only through its complete
 * button. onCreateView inflates the layout, onViewCreated wires the button to dismiss, and onStart
 * runs once the dialog window exists, so it turns off back-key and outside-touch cancelling and
 * centres and sizes the window there.
 */
package com.mivarex.mira.add.component.wificonfig.ap.widget

import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button

import unnamed.LocalInfo
import com.mivarex.mira.R as ResourceIds2

/**
 * <p>
 *     Non-cancelable dialog used during AP configuration, closed with its complete button.
 *
 * </p>
 */
class ApInputFragmentDialog : DialogFragment() {


    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features must be requested before the dialog's content is set, so this runs ahead
        // of inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return LayoutInflater.from(context).inflate(ResourceIds2.layout.hc_add_dialog_ap_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val closeBtn = view!!.findViewById<Button>(ResourceIds2.id.complete)
        closeBtn.setOnClickListener{
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
            // host's state has been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)

        val window = dialog!!.window

        val params = window!!.attributes
        params.gravity = Gravity.CENTER

        if (LocalInfo.getInstance().context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)  {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // In landscape the width scales 410/1024 of LocalInfo's screenWidth, multiplying first
            // so integer division keeps precision: 2048 px gives 820 px.
            params.width = 410 * LocalInfo.getInstance().screenWidth / 1024
        }
        window.attributes = params
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
