/*
 * Shows a popup with a tracking prompt whose layout depends on orientation. Tapping the prompt
 * text closes the popup, clears the showTrackingTip flag in AppConfig and opens a
 * TrackingTipDialog, passing the same orientation through the dialog's arguments.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.mivarex.mira.liveplay.base.component.ptz.widget.TrackingTipDialog

class TrackingPromptPopup(
    context: Context,
    fragmentManager: FragmentManager,
    isLandscape: Boolean
) : PopupWindow(context) {

    init {
        setBackgroundDrawable(BitmapDrawable())
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of the inflated
        // layout in both directions.
        width = -2
        height = -2
        isFocusable = true
        isOutsideTouchable = true

        val layoutId = if (isLandscape) {
            R.layout.tracking_prompt_landscape_layout
        } else {
            R.layout.tracking_prompt_portrait_layout
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        contentView = view

        view.findViewById<View>(R.id.tracking_prompt_text).setOnClickListener {
            dismiss()
            AppConfig.showTrackingTip.set(false)
            val dialog = TrackingTipDialog()
            val args = Bundle()
            // The isLandscape value that chose the layout is passed to the dialog under this key.
            args.putBoolean("com.videogo.EXTRA_FLAG", isLandscape)
            dialog.arguments = args
            dialog.show(fragmentManager, "TrackingTipDialog")
        }
    }
}
