/*
 * Holds the login button, guest login button and guest tips so their visibility can be switched
 * together, either all at once or with guest controls handled separately.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mivarex.mira.localmgt.main.groups.Group

class LoginGroup(
    private val loginBtn: Button,
    private val guestLoginBtn: Button,
    private val guestLoginTips: TextView
) : Group() {

    fun setButtonsVisibility(visibility: Int) {
        loginBtn.visibility = visibility
        guestLoginBtn.visibility = visibility
        guestLoginTips.visibility = visibility
    }

    fun setGuestVisibility(visibility: Int) {
        // Inverted mapping: INVISIBLE makes the guest controls VISIBLE, while VISIBLE or GONE
        // makes them GONE; the login button is shown either way.
        val guestVisibility = when (visibility) {
            View.INVISIBLE -> View.VISIBLE
            else -> View.GONE
        }

        guestLoginBtn.visibility = guestVisibility
        guestLoginTips.visibility = guestVisibility
        loginBtn.visibility = View.VISIBLE
    }
}
