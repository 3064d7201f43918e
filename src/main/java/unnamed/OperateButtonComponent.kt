package unnamed

import android.view.View

/**
 * Either button may be null when that orientation has no button.
 */
interface OperateButtonComponent {
    val landscapeButton: Action<out View>?

    val portraitButton: Action<out View>?
}
