/*
 * Drives the sound toggle button for the page's sound component. bindView enables it from the
 * host's readiness and shows the open icon unless the component reports sound off. A click flips
 * the sound flag and updates the icon at once, without waiting for a refresh. Play resume and
 * pause refresh the button.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode

/**
 * 声音操作项，打开或关闭声音
 */
class SoundOperation(private val page: ComponentContract) : OperationBase(page), SoundControllerCallback {
    init {
        setCallback(this)
    }

    override fun getViewId(index: Int): Int {
        return R.id.main_live_sound_operation_id
    }

    override fun createView(context: Context, index: Int): View {
        return ImageButton(context).also {
            it.setBackgroundDrawable(null)
        }
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        val button = view as ImageButton
        // 绑定声音图标，只响应可用的控件
        if (state == null) {
            button.isEnabled = false
            button.setImageResource(R.drawable.live_sound_open_selector)
        } else {
            val controller = page.component as SoundComponent?
            button.isEnabled = controller != null && controller.host.isReady
            // A null controller shows the open icon, the same as the no-state case.
            button.setImageResource(if (controller == null || controller.isSoundOn) {
                R.drawable.live_sound_open_selector
            } else {
                R.drawable.live_sound_off_selector
            })
        }
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        val button = view as ImageButton
        OblatixLog.log(LogEvent(110019))
        // With no sound component the click only logs.
        val controller = page.component as SoundComponent?
        if (controller != null) {
            controller.setSoundOn(!controller.isSoundOn)
            // The icon is chosen from isSoundOn read after setSoundOn, so it shows what the
            // component reports rather than the requested value.
            button.setImageResource(if (controller.isSoundOn) {
                R.drawable.live_sound_open_selector
            } else {
                R.drawable.live_sound_off_selector
            })
        }
    }

    override fun onPlayResumed() {
        refresh()
    }

    override fun onPlayPaused() {
        refresh()
    }

}
