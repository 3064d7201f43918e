/*
 * Keeps fixed margin and padding sizes that Java reads as static properties and outside code
 * cannot set. It also shows or hides a view by bit mask.
 */
package unnamed

import android.view.View

object UiLayoutHelper {
    private var largeMargin = 15
    @JvmStatic
    var smallMargin = 12
        private set
    @JvmStatic
    var mediumMargin = 12
        private set
    private val tinyMargin = 8
    @JvmStatic
    var largePadding = largeMargin
        private set
    private val minPadding = 8
    private val smallPadding = 8
    @JvmStatic
    var lineCount = 3
        private set
    @JvmStatic
    var mediumPadding = 12
        private set

    @JvmStatic
    fun setVisibilityByMask(mask: Int, view: View, permission: Int) {
        // The bitwise and binds tighter than >, so any shared bit shows the view: mask 6 with
        // permission 2 gives 2 and VISIBLE, while permission 8 gives 0 and GONE. A result with the
        // sign bit set is negative and also hides the view.
        if (mask and permission > 0) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
