/*
 * Drives the quality button. bindView maps the camera's video level to an icon and decides whether
 * the button is enabled. A click logs an event and shows the page's default view. Only quality
 * changes refresh the button; resolution changes are ignored.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.R
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.videogo.device.DeviceModel

/**
 * 画质操作项
 */
class QualityOperation(private val page: TitleComponentBase) : OperationBase(page), QualityControllerCallback {
    init {
        setCallback(this)
    }

    override fun getViewId(index: Int): Int {
        return R.id.main_live_quality_operation_id
    }

    override fun createView(context: Context, index: Int): View {
        return ImageButton(context).also {
            it.setBackgroundDrawable(null)
        }
    }

    override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) {
        val button = view as ImageButton
        if (state != null) {
            // 画质设置
            val camera = state.cameraInfo
            val quality = camera.videoLevel
            // Levels 0 and 1 get their own icons; any other value, such as 2 or a negative number,
            // falls through to the HD icon.
            when (quality) {
                0 -> {
                    button.setImageResource(R.drawable.live_basic_selector)
                }
                1 -> {
                    button.setImageResource(R.drawable.live_sd_selector)
                }
                else -> {
                    button.setImageResource(R.drawable.live_hd_selector)
                }
            }
            // All four conditions must hold. A layout with more windows than
            // QualityComponent.maxMainStreamWindowCount disables the button even for a supported
            // device in extended mode.
            button.isEnabled = mode.windowCount <= QualityComponent.maxMainStreamWindowCount
                    && state.hasExtendedMode()
                    && state.deviceInfo.deviceModel != DeviceModel.VIS
                    && state.deviceInfo.deviceModel != DeviceModel.W2S
        } else {
            button.isEnabled = false
        }
    }

    override fun onClick(index: Int, view: View, state: ButtonState?) {
        OblatixLog.log(LogEvent(110010))
        ComponentPage.showDefault(page)
    }

    override fun onQualityChanged() {
        refresh()
    }

    override fun onResolutionChanged() {

    }
}
