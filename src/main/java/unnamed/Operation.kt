/*
 * Defines the button contract of the live view operation bar. It is generic in the button's view
 * type, so each component can use its own view class.
 */
package unnamed

import android.content.Context
import android.view.View
import com.mivarex.mira.liveplay.base.page.WindowMode

/**
 * The buttons one component puts on the live view's operation bar (getViewCount of them). The bar
 * creates each (createView, with the id getViewId gives), hands it back through addView, and
 * forwards its clicks; the operation binds its buttons to the selected camera (ButtonState, null
 * when none) and the window mode, again whenever refresh() is called.
 */
interface Operation<V : View> {
    fun getViewCount(): Int

    fun getViewId(index: Int): Int

    fun createView(context: Context, index: Int): V

    fun bindView(index: Int, view: V, state: ButtonState?, mode: WindowMode)

    fun onClick(index: Int, view: V, state: ButtonState?)

    /** the bar put the button of this index on screen */
    fun addView(index: Int, view: V)

    /** binds every button on screen again */
    fun refresh()

    /**
     * Called when the live view turns to landscape; onPortrait is the counterpart.
     */
    fun onLandscape()

    fun onPortrait()
}
