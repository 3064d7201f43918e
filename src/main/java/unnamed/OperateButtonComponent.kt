package unnamed

import android.view.View

/**
 * A component with operation buttons in the page's layout (the ring page's answer, hang up, sound
 * ...): the button factories of each orientation. Either may be null when that orientation has no
 * button.
 */
interface OperateButtonComponent {
    val landscapeButton: ViewFactory<out View>?

    val portraitButton: ViewFactory<out View>?
}
