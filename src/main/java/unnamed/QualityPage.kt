/*
 * Quality component page that exposes one QualityOperation and chooses its controller by
 * orientation alone.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View

class QualityPage(fragment: Fragment) : QualityComponent(fragment), PageProvider {
    private val operation: Operation<out View> = QualityOperation(this)

    override fun getOperation(): Operation<out View>? = operation

    override fun createController(context: ComponentContext, portrait: Boolean): ComponentHolder {
        // Portrait gets LiveQualityController, landscape gets QualityDefaultView.
        return if (portrait) LiveQualityController(context) else QualityDefaultView(context)
    }
}
