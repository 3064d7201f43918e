/*
 * Zoom component that builds one ZoomButtonComponent at construction and returns that same
 * instance from every createZoomButton call.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View

class ZoomOperationComponent(fragment: Fragment) : ZoomComponentCreator(fragment), ZoomButtonProvider {

    private val zoomButton = ZoomButtonComponent(this)

    override fun createZoomButton(): PageView<out View> {
        return zoomButton
    }
}
