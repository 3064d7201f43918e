/*
 * Drives one image button that acts on every play controller of the page at once. The init block
 * moves the shared callback slot to this instance. It first unregisters any previous callback from
 * each component, then registers itself, so component events reach this operation. bindView
 * recomputes allPlaying from the available, non-encrypted controllers and picks the icon from it.
 * onClick reads that cached flag, so it reflects the last bind, and orientation changes only
 * trigger a refresh.
 */
package unnamed

import com.mivarex.mira.R

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.liveplay.base.core.PlayStatus
import com.mivarex.mira.liveplay.base.page.WindowMode

class PlayAllOperation(private val page: ComponentContract) : OperationBase(page), PlayControllerCallback {
    private var allPlaying: Boolean = false

    /**
     * Skipped when this instance already holds the slot, so a repeated pass adds nothing to the
     * components.
     */
    init {
        // Move the callback registration from the previous callback to this operation
        if (callback != this) {
            callback?.let { oldCallback ->
                page.components.forEach { it.removeCallback(oldCallback) }
            }
            callback = this
            page.components.forEach { it.addCallback(this) }
        }
    }

    override fun getViewId(index: Int): Int {
        return R.id.main_live_play_all_operation_id
    }

    override fun createView(context: Context, index: Int): View {
        return ImageButton(context).also {
            it.setBackgroundDrawable(null)
        }
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        val button = view as ImageButton
        val controllers = page.components.filter { (it as PlayController).isAvailable() && it.host.playStatusValue != PlayStatus.ENCRYPT }
        // An empty eligible list gives false, so the play icon shows; for example, three eligible
        // controllers with two playing also give false.
        allPlaying = controllers.isNotEmpty() && controllers.all { (it as PlayController).isPlaying() }
        button.setImageResource(if (allPlaying) R.drawable.pause_all_button_selector else R.drawable.play_all_button_selector)
        // Without state, in single-window mode, or with no eligible controller, the button stays
        // disabled whatever icon was chosen.
        button.isEnabled = mode != WindowMode.ONE && state != null && controllers.isNotEmpty()
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        OblatixLog.log(LogEvent(110018, page.windowMode.windowCount.toString()))
        // Every component is used here, including those bindView filtered out as unavailable or
        // encrypted, and each is cast to PlayController.
        val controllers = page.components
        if (allPlaying) {
            controllers.forEach { (it as PlayController).resume() }
        } else {
            controllers.forEach { (it as PlayController).setMuted(false) }
        }
    }

    override fun onLandscape() {
        refresh()
    }

    override fun onPortrait() {
        refresh()
    }
}
