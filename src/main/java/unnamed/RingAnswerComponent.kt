/*
 * Ring-page component registered under ANSWER_BUTTON. It has no play view and reports isEnabled as
 * false. It supplies the landscape and portrait answer buttons through OperateButtonComponent and
 * creates a RingAnswerController, which those buttons reach through this component.
 */
package unnamed

import android.view.View
import com.mivarex.mira.liveplay.base.component.base.DisplayType
import com.mivarex.mira.liveplay.base.component.base.view.ComponentPlayView
import com.mivarex.mira.liveplay.base.core.LivePlayView
import com.mivarex.mira.liveplay.common.ComponentKey
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

class RingAnswerComponent(ringLivePlayFragment: RingLivePlayFragment) : ComponentContract(ringLivePlayFragment),
    OperateButtonComponent {

    override val componentKey: ComponentKey
        get() = ComponentKey.ANSWER_BUTTON

    override val displayType: DisplayType
        get() = DisplayType.UNITY

    /**
     * Both button factories are built when the component is constructed, and each receives this
     * component.
     */
    override val landscapeButton: ViewFactory<out View> = LandscapeAnswerButton(this)

    override val portraitButton: ViewFactory<out View> = PortraitAnswerButton(this)

    override fun createPlayView(view: LivePlayView): ComponentPlayView? {
        return null
    }

    /**
     * controllerEnabled is ignored; every call returns a new RingAnswerController.
     */
    override fun createController(context: ComponentContext, controllerEnabled: Boolean): ComponentHolder {
        return RingAnswerController(context)
    }

    override val isEnabled: Boolean = false
}
