/*
 * Provides two buttons for the page's PTZ controller: index 0 opens the pan-tilt page and index 1
 * calls resetPosition. bindView hides both when there is no state. Otherwise it decides visibility
 * per index from device support values, camera ability and model name, and local devices show
 * both. Movement start and stop trigger a refresh, so the index 0 enabled flag is re-read from the
 * host's readiness; preset results are ignored.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx

/**
 * 云台及雨刷操作项
 */
class PtzOperation(private val page: TitleComponentBase) : OperationBase(page), PtzControllerCallback {
    init {
        setCallback(this)
    }

    override fun getViewId(index: Int): Int {
        // Index 1 is the wiper button; any other index, including 0, maps to the PTZ id.
        return if (index == 1) {
            R.id.main_live_wiper_operation_id
        } else {
            R.id.main_live_ptz_operation_id
        }
    }

    override fun createView(context: Context, index: Int): View {
        return ImageButton(context).also {
            it.setImageResource(if (index == 1) R.drawable.wiper_button_selector else R.drawable.live_ptz_selector)
            it.setBackgroundDrawable(null)
        }
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        val button = view as ImageButton
        if (state == null) {
            button.visibility = View.GONE
            return
        }
        // Index 0 shows when any of the three PTZ support values equals 1; special cameras
        // additionally need camera ability 8 to equal 1.
        if (index == 0) {
            val visible = when {
                state.isLocal -> true
                state.isSpecialCamera() -> {
                    ((state.deviceInfo as DeviceInfoEx).getSupportValue("support_ptz") == 1
                            || (state.deviceInfo as DeviceInfoEx).getSupportValue("ptz_left_right") == 1
                            || (state.deviceInfo as DeviceInfoEx).getSupportValue("ptz_top_bottom") == 1)
                            && (state.cameraInfo as CameraInfoEx).getAbility(8) == 1
                }
                else -> {
                    (state.deviceInfo as DeviceInfoEx).getSupportValue("support_ptz") == 1
                            || (state.deviceInfo as DeviceInfoEx).getSupportValue("ptz_left_right") == 1
                            || (state.deviceInfo as DeviceInfoEx).getSupportValue("ptz_top_bottom") == 1
                }
            }
            button.visibility = if (visible) {
                // The enabled flag is only set on the visible path; a hidden button keeps whatever
                // enabled flag it had before.
                button.isEnabled = (page.component as PtzController?)?.host?.isReady == true
                View.VISIBLE
            } else {
                View.GONE
            }
        } else if (index == 1) {
            // Index 1 shows for local devices, never for special cameras, and otherwise only for
            // the four listed model names.
            val visible = if (state.isLocal) {
                true
            } else if (state.isSpecialCamera()) {
                false
            } else {
                (state.deviceInfo as DeviceInfoEx).modelName in listOf("DS-2DF8236I5W-AELW", "DS-2DF8236I-AELW", "DS-2DF7286-AW", "DS-2DF8236IX-AELW")
            }
            button.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        // Every click logs the same event, whichever index was pressed.
        OblatixLog.log(LogEvent(110004))
        if (index == 0) {
            page.displayPage(page.dataSource)
        } else if (index == 1) {
            (page.component as PtzController?)?.resetPosition()
        }
    }

    /**
     * Two views, so getViewId, createView, bindView and onClick receive index 0 or 1.
     */
    override fun getViewCount(): Int {
        return 2
    }

    override fun onMoveStart() {
        refresh()
    }

    override fun onMoveStop() {
        refresh()
    }

    override fun onPresetSuccess(preset: Int, command: Int) {

    }

    override fun onPresetFailed() {

    }
}
