/*
 * Drives the single play button for the page's current component. bindView enables it only when
 * the state reports extended mode, showing the pause icon while the host counts as playing and the
 * play icon otherwise. onClick repeats the same playing check on the host and logs one of two
 * events. It then calls resume when playing or setMuted(true) when not; with no controller it only
 * logs. Callbacks are registered in init, and orientation changes refresh the view.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode

class PlayButtonOperation(private val page: ComponentContract) : OperationBase(page), PlayControllerCallback {
    init {
        setCallback(this)
    }

    override fun getViewId(index: Int): Int {
        return R.id.main_live_play_operation_id
    }

    override fun createView(context: Context, index: Int): View {
        return ImageButton(context).also {
            it.setBackgroundDrawable(null)
        }
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        val button = view as ImageButton
        // A null state also fails this check, leaving the button disabled with the play icon.
        if (state?.hasExtendedMode() == true) {
            val controller = page.component as PlayController?
            button.setImageResource(if (controller != null && PlayerComponentHost.PlayingChecker.isPlaying(controller.host)) {
                R.drawable.pause_button_selector
            } else {
                R.drawable.play_button_selector
            })
            button.isEnabled = true
        } else {
            button.setImageResource(R.drawable.play_button_selector)
            button.isEnabled = false
        }
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        val controller = page.component as PlayController?
        if (controller != null && PlayerComponentHost.PlayingChecker.isPlaying(controller.host)) {
            OblatixLog.log(LogEvent(110017))
            controller.resume()
        } else {
            OblatixLog.log(LogEvent(110001))
            controller?.setMuted(true)
        }
    }

    override fun onLandscape() {
        refresh()
    }

    override fun onPortrait() {
        refresh()
    }
}
