/*
 * Creates a SoundComponent for each host under ComponentKey.SOUND, with the MULTIPLE display type
 * and no play view of its own.
 */
package unnamed

import android.support.v4.app.Fragment
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey

open class SoundComponentCreator(fragment: Fragment) : BaseComponent(fragment) {
    /**
     * enabled is private, starts false and is never written in this class, so this is always
     * false.
     */
    override val isEnabled: Boolean
        get() = enabled

    final override val componentKey: ComponentKey
        get() = ComponentKey.SOUND
    override val displayType: DisplayType
        get() = DisplayType.MULTIPLE

    public override fun createComponent(host: PlayerComponentHost, visible: Boolean): ComponentBase {
        return SoundComponent(host)
    }

    final override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    private var enabled: Boolean = false

}
