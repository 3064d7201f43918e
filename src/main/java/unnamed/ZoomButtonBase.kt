package unnamed

import android.content.Context
import android.view.View
import com.mivarex.mira.liveplay.base.page.WindowMode

/**
 * Operation of a single operation-bar button written in the button dialect: createButtonView,
 * getButtonId, updateEnabledState (bind) and onButtonClick (only while a camera is selected);
 * addCallback registers the listener on the selected camera's controller, refreshState binds the
 * button again.
 */
abstract class ZoomButtonBase(owner: BaseComponent) : OperationBase(owner) {
    abstract fun createButtonView(context: Context, index: Int): View

    abstract fun getButtonId(index: Int): Int

    abstract fun updateEnabledState(index: Int, view: View, buttonState: ButtonState?, mode: WindowMode)

    abstract fun onButtonClick(index: Int, view: View, buttonState: ButtonState)

    final override fun createView(context: Context, index: Int): View = createButtonView(context, index)

    final override fun getViewId(index: Int): Int = getButtonId(index)

    final override fun bindView(index: Int, view: View, state: ButtonState?, mode: WindowMode) =
        updateEnabledState(index, view, state, mode)

    final override fun onClick(index: Int, view: View, state: ButtonState?) {
        if (state != null) onButtonClick(index, view, state)
    }

    fun addCallback(listener: PtzFragmentListener) = setCallback(listener)

    fun refreshState() = refresh()
}
