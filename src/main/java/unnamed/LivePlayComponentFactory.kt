/*
 * Supplies live play components to the limit-component factory. It creates no custom play view,
 * and it returns a LivePlayComponent unless skipCreate is true.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView

class LivePlayComponentFactory(
    fragment: Fragment,
) : LimitComponentFactory(fragment) {
    override fun createPlayView(view: LivePlayView): ComponentPlayView? = null

    override fun createComponent(
        host: PlayerComponentHost,
        skipCreate: Boolean,
    ): ComponentBase? = if (skipCreate) {
        null
    } else LivePlayComponent(host)
}
