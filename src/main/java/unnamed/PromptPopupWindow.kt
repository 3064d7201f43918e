/*
 * A focusable popup that can be closed by touching outside it, showing a prompt text near an
 * anchor view. show() either positions the popup relative to the anchor's centre after 250 ms, or,
 * when it cannot show, calls onShow at once. Tapping the content dismisses the popup and then
 * reports onClick. Each dismissal reports onDismiss followed by onShow.
 */
package unnamed

import com.mivarex.mira.R

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.videogo.util.Utils

class PromptPopupWindow(private val context: Context) : PopupWindow(context) {
    var anchorView: View? = null
    var listener: OnPromptListener? = null
    var autoShow = true
    private var promptText: TextView? = null

    interface OnPromptListener {
        fun onShow()
        fun onDismiss()
        fun onClick()
    }

    init {
        setBackgroundDrawable(BitmapDrawable())
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true

        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.playback_prompt_layout, null)

        promptText = contentView.findViewById(R.id.prompt_text)
        setContentView(contentView)

        contentView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
                listener?.onClick()
            }
        })
    }

    fun show() {
        val view = anchorView

        // When autoShow is off, or the anchor is missing or not VISIBLE, nothing is shown, but
        // onShow still fires so listeners can carry on.
        if (!autoShow || view == null || view.visibility != View.VISIBLE) {
            listener?.onShow()
            return
        }

        if (!isShowing) {
            // The anchor position is read when the runnable runs, so it reflects the layout 250 ms
            // after the call.
            anchorView?.postDelayed(object : Runnable {
                override fun run() {
                    val locationArray = IntArray(2)
                    anchorView?.getLocationOnScreen(locationArray)

                    // Offset from the anchor centre. For example, with the anchor left at 100 px,
                    // a width of 200 px and 20 dp equal to 60 px, x is 100 + 100 - 60 = 140; y
                    // likewise subtracts 60 dp.
                    val x = locationArray[0] + (anchorView?.width!! / 2) -
                            Utils.dip2px(context, 20f)

                    val y = locationArray[1] + (anchorView?.height!! / 2) -
                            Utils.dip2px(context, 60f)

                    showAtLocation(
                        anchorView,
                        Gravity.TOP or Gravity.START,
                        x,
                        y
                    )
                }
            }, 250)
        }
    }

    /**
     * Returns the popup itself so text setting can be chained before show().
     */
    fun setPromptText(text: String): PromptPopupWindow {
        promptText?.text = text
        return this
    }

    /**
     * Every dismissal passes through here, including taps on the content and outside touches, so
     * both callbacks always fire before the window closes.
     */
    override fun dismiss() {
        listener?.onDismiss()
        listener?.onShow()
        super.dismiss()
    }
}
