/*
 * Declares the play-button page: a component under the PLAY_BUTTON key, reported as not enabled,
 * with unity display, a PlayController as its controller and no play view. It builds one
 * PlayButtonOperation when the page is constructed and returns that same instance from
 * getOperation.
 */
package unnamed

import android.support.v4.app.Fragment
import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

class PlayButtonPage(fragment: Fragment) : ComponentContract(fragment), PageProvider {
    override val componentKey: ComponentKey
        get() = ComponentKey.PLAY_BUTTON

    override val isEnabled: Boolean
        get() = false

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    override fun createController(context: ComponentContext, portrait: Boolean): ComponentHolder {
        return PlayController(context)
    }

    override fun createPlayView(playView: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * Built once per page and given this page, whose components supply its controller.
     */
    private val operation: Operation<out View> = PlayButtonOperation(this)

    override fun getOperation(): Operation<out View>? {
        return operation
    }
}
