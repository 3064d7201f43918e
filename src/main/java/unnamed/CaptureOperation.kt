/*
 * Makes the live view's capture button and keeps it in step with the selected camera. bindView
 * enables it only when a button state exists, the page's component is present and its host is
 * ready; a click asks that component to capture. As its own CaptureCallback it refreshes on start
 * and stop, while save and failure need no redraw.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode

/**
 * Capture button of the main live view's operation bar: it has the selected camera's
 * CaptureComponent take a picture; enabled while that camera's player is ready.
 */
class CaptureOperation(private val page: CapturePage) : OperationBase(page), CaptureCallback {
    init {
        // Registering itself is what makes notifyStart and notifyStop reach this operation.
        setCallback(this)
    }

    override fun getViewId(index: Int): Int = R.id.main_live_capture_operation_id

    override fun createView(context: Context, index: Int): View {
        return ImageButton(context).also {
            it.setBackgroundDrawable(null)
            it.setImageResource(R.drawable.live_capture_selector)
        }
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        // The nullable cast lets a missing component through as null, which keeps the button
        // disabled.
        val component = page.component as CaptureComponent?
        view.isEnabled = state != null && component != null && component.host.isReady
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        (page.component as CaptureComponent?)?.capturePicture()
    }

    override fun notifyStart() {
        refresh()
    }

    override fun notifyStop() {
        refresh()
    }

    override fun notifySaved(path: String) {}

    override fun notifyFailed() {}
}
