/*
 * Answer button for landscape. It reports the land_answer_btn view id and applies the shared
 * visibility rules first. It then hides itself whenever the activity requests portrait
 * orientation.
 */
package unnamed

import com.mivarex.mira.R
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

class LandscapeAnswerButton(component2: RingAnswerComponent) : RingAnswerButton(component2) {

    override fun getViewId(index: Int): Int {
        return R.id.land_answer_btn
    }

    override fun updateVisibility(index: Int, button: ImageButton, buttonState: ButtonState) {
        super.updateVisibility(index, button, buttonState)
        val activity = component2.fragment.activity
        // With no activity, the visibility set by the base rules stays as it is.
        if (activity != null) {
            val requestedOrientation = activity.requestedOrientation
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                button.visibility = View.GONE
            }
        }
    }
}
