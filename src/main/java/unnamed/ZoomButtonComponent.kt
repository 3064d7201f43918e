/*
 * Zoom button for the live view. It builds a borderless ImageButton with zoom_button_selector and
 * registers itself for zoom controller events, so start, stop and zoom-index changes refresh its
 * state. A click either shows a fisheye-not-supported toast or moves the zoom to the next preset
 * level. The button is enabled only in single-window mode, with zoom supported and a non-zero
 * selected index.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.oblatix.ezvizlog.OblatixLog
import com.mivarex.mira.liveplay.base.page.WindowMode
import com.videogo.app.BaseContract
import com.mivarex.mira.R

class ZoomButtonComponent(private val owner: ComponentContract) : ZoomButtonBase(owner), ZoomControllerCallback {

    init {
        // Registering in init means events are received from construction onward.
        addCallback(this)
    }

    override fun createButtonView(context: Context, index: Int): View {
        val imageView = ImageButton(context)
        imageView.setImageResource(R.drawable.zoom_button_selector)
        imageView.setBackgroundDrawable(null)
        return imageView
    }

    /**
     * Unlike ButtonComponentBase, this returns a view id rather than a drawable.
     */
    override fun getButtonId(index: Int): Int {
        return R.id.main_live_zoom_operation_id
    }

    override fun onStart() {
        refreshState()
    }

    override fun onStop() {
        refreshState()
    }

    override fun onButtonClick(index: Int, view: View, buttonState: ButtonState) {
        // The log is written before any check, so blocked clicks are logged too.
        OblatixLog.log(LogEvent(110020))
        // The cast requires the owner's fragment to implement BaseContract.View.
        val baseContractView = owner.getFragment() as BaseContract.View
        val component = owner.component as ZoomComponent?
        if (component != null && component.isFisheyeBlocked) {
            baseContractView.showToast(R.string.kNotSupportCaptureAndEnlargeAndFisheye)
            return
        }

        // Cycles the zoom level 2x -> 4x -> 8x -> 1x
        if (component != null) {
            // Worked cases: 8.0 goes to 1.0, 5.0 goes to 8.0, 3.0 goes to 4.0, and 1.0 or 1.5 go
            // to 2.0. A level above 8, such as 10.0, also falls to the else branch and becomes
            // 2.0.
            if (component.zoomLevel == 8.0f) {
                component.updateZoomLevel(1.0f)
            } else if (component.zoomLevel < 8.0f && component.zoomLevel >= 4.0f) {
                component.updateZoomLevel(8.0f)
            } else if (component.zoomLevel < 4.0f && component.zoomLevel >= 2.0f) {
                component.updateZoomLevel(4.0f)
            } else {
                component.updateZoomLevel(2.0f)
            }
        }
    }

    /**
     * All conditions must hold: a non-null state, a zoom component, zoom support, WindowMode.ONE
     * and a selectedIndex other than 0. In any other window mode the button is disabled whatever
     * the zoom settings.
     */
    override fun updateEnabledState(index: Int, view: View, buttonState: ButtonState?, mode: WindowMode) {
        val extractView = view as ImageButton
        val component = owner.component as ZoomComponent?
        extractView.isEnabled = buttonState != null && component != null &&
                component.isZoomSupported && mode == WindowMode.ONE && component.selectedIndex != 0
    }

    override fun onZoomChanged(zoom: Float) {}

    override fun onZoomChangedAt(zoom: Float, focusX: Float, focusY: Float) {}

    /**
     * Enablement depends on selectedIndex, so an index change triggers a refresh.
     */
    override fun onZoomIndexChanged(index: Int) {
        refreshState()
    }

    override fun onZoomReset() {}
}
