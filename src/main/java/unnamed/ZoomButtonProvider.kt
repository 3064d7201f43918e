package unnamed

import android.view.View

/**
 * A component that puts a zoom button on the live view's operation bar.
 */
interface ZoomButtonProvider {
    fun createZoomButton(): PageView<out View>
}
