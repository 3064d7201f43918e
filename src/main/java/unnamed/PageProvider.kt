package unnamed

import android.view.View

/**
 * A component that puts buttons on the live view's operation bar: getOperation gives them.
 */
interface PageProvider {
    fun getOperation(): Operation<out View>?
}
