/*
 * Answer button for portrait. It reports the answer_btn view id and applies the shared visibility
 * rules first.
 */
package unnamed

import com.mivarex.mira.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class PortraitAnswerButton(component2: RingAnswerComponent) : RingAnswerButton(component2) {

    override fun getViewId(index: Int): Int {
        return R.id.answer_btn
    }

    override fun updateVisibility(index: Int, button: ImageButton, buttonState: ButtonState) {
        super.updateVisibility(index, button, buttonState)
        val activity = component2.fragment.activity
        // This is the reverse of the landscape rule. Here a missing activity also hides the
        // button, so it shows only on a known portrait request.
        if (activity == null || activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            button.visibility = View.GONE
        }
    }
}
