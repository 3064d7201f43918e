/*
 * Dialog that plays the scan animation, may show a doorbell hint, and closes when the acknowledge
 * button is tapped. The companion show() sets hintType before showing, and onViewCreated reads it
 * to decide whether the hint is visible.
 */
package com.mivarex.mira.add.wificonfig.qrcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.videogo.app.BaseDialog
import com.videogo.devicemgt.add.AddDeviceType
import com.videogo.widget.GifView
import unnamed.AddDeviceData
import com.mivarex.mira.R as ResourceIds

class ScanQRCodeHintDialogFragment : BaseDialog(), View.OnClickListener {

    // 0：一代无线门铃时显示门铃提示
    // 1：隐藏门铃提示
    var hintType = 1

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val window = dialog?.window
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(ResourceIds.layout.wifiqr_scan_hint_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view!!.findViewById<GifView>(ResourceIds.id.gif_iv).setMovieResource(ResourceIds.raw.saoyisao)
        // For 0, the hint is made visible only when AddDeviceData's type is
        // DOORBELL_FIRST_GENERAL_WIRELESS; otherwise, and for any value other than 0 or 1, the
        // hint keeps the visibility the layout gives it.
        when(hintType) {
            0 -> {
                val addData = AddDeviceData.getInstance()
                val productInfo = addData.addDeviceType
                if (productInfo != null && productInfo === AddDeviceType.DOORBELL_FIRST_GENERAL_WIRELESS) {
                    view!!.findViewById<TextView>(ResourceIds.id.doorbell_hint).visibility = View.VISIBLE
                }
            }
            1 -> view!!.findViewById<TextView>(ResourceIds.id.doorbell_hint).visibility = View.GONE
        }

        view!!.findViewById<TextView>(ResourceIds.id.i_know_btn).setOnClickListener (this)
    }

    override fun onClick(v: View?) {
        // Only the acknowledge button is wired to this handler, and the id check limits dismissal
        // to that button.
        if (v!!.id == ResourceIds.id.i_know_btn) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /** Shows the scan hint; hintType 0 may show the doorbell hint, 1 hides it. */
        @JvmStatic
        fun show(fragmentManager: android.support.v4.app.FragmentManager, hintType: Int): ScanQRCodeHintDialogFragment {
            val dialog = ScanQRCodeHintDialogFragment()
            dialog.hintType = hintType
            dialog.show(fragmentManager, ScanQRCodeHintDialogFragment::class.java.simpleName)
            return dialog
        }
    }
}
