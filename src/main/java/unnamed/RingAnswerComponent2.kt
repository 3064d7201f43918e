/*
 * Holds the answer and reject button binders and builds a RingAnswerController2 as its controller.
 * The portrait slot returns the answer binder and the landscape slot returns the reject binder.
 */
package unnamed

import android.view.View
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment

/**
 * 接听和拒绝的容器
 */
class RingAnswerComponent2(fragment: RingLivePlayFragment) : LockComponentFactory(fragment), OperateButtonComponent {

    private val rejectButtonBinder: ViewFactory<out View> = RejectButtonBinder(this)
    private val answerButtonBinder: ViewFactory<out View> = AnswerButtonBinder(this)


    /**
     * The isOnline flag is not consulted; every call yields a new RingAnswerController2 for the
     * host.
     */
    override fun createController(host: PlayerComponentHost, isOnline: Boolean): ComponentBase {
        return RingAnswerController2(host)
    }

    override val portraitButton: ViewFactory<out View>
        get() = answerButtonBinder

    override val landscapeButton: ViewFactory<out View>
        get() = rejectButtonBinder
}
