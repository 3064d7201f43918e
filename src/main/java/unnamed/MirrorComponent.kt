/*
 * Declares the mirror component: it is off by default, uses the MULTIPLE display type, builds a
 * MirrorController whether or not the host is local, and supplies no play view.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class MirrorComponent : BaseComponent {
    override val componentKey = ComponentKey.MIRROR
    override val isEnabled = false
    override val displayType = DisplayType.MULTIPLE

    constructor(fragment: Fragment): super(fragment)

    override fun createController(host: PlayerComponentHost, isLocal: Boolean): ComponentBase = MirrorController(host)

    override fun createPlayView(view: LivePlayView): ComponentPlayView? = null
}
