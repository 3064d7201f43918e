/*
 * Drives the fisheye button on the live view's operation bar. The base class asks this class for
 * the view id, creates the button and binds it with the current ButtonState and window mode.
 * Because this class registers itself as the fisheye controller's callback, play resumes, pauses
 * and state changes all trigger refresh, so the button is bound again.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode

/**
 * Fisheye button of the main live view's operation bar: usable in single-window mode for a
 * camera that supports fisheye correction; it opens FisheyePage's correction page.
 */
class FisheyeOperation(private val page: FisheyePage) : OperationBase(page), FisheyeControllerCallback {
    init {
        // Without this registration, controller changes would not redraw the button.
        setCallback(this)
    }

    override fun getViewId(index: Int): Int = R.id.main_live_fisheye_operation_id

    override fun createView(context: Context, index: Int): View {
        return ImageButton(context).also {
            it.setBackgroundDrawable(null)
            it.setImageResource(R.drawable.live_fisheye_selector)
        }
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        // The button is enabled only when all four conditions hold, so a null state or a
        // multi-window mode always disables it.
        view.isEnabled = state != null && mode == WindowMode.ONE && state.supportsFisheye() && page.component != null
        // The elvis operator binds tighter than !=, so this reads (state ?: -1) != -1. With no
        // controller, or a state of -1, the button is not selected; any other state selects it.
        view.isSelected = (page.component as LivePlayFisheyeController?)?.state ?: -1 != -1
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        page.displayPage(state)
    }

    override fun onPlayResumed() {
        refresh()
    }

    override fun onPlayPaused() {
        refresh()
    }

    override fun onStateChanged(status: Int) {
        refresh()
    }
}
