/*
 * Turns a component's operation buttons into a ViewFactory. getItemViewType hands each position
 * back as its view type, so createView(context, i) builds button i and wires its click to onClick
 * with the owner's displayTarget. Views are remembered in the order they were made, and recycle
 * rebinds them against the current target.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton

/**
 * Operation buttons of a component that act on the selected camera (ButtonComponentBase and its
 * answer buttons): one view per index made by createButtonView in place of the layout's
 * getViewId(index); a tap runs onClick with the selected camera, recycle() redraws them.
 */
abstract class ActionButtonBase(private val actionOwner: BaseComponent) : ViewFactory<View> {

    private val views = ArrayList<View>()

    open val buttonCount: Int
        get() = 1

    abstract fun createButtonView(context: Context, index: Int): View

    abstract fun getViewId(index: Int): Int

    abstract fun onClick(index: Int, view: ImageButton, buttonState: ButtonState)

    /** Shows or hides the button for the selected camera's state. */
    open fun updateVisibility(index: Int, button: ImageButton, buttonState: ButtonState) {}

    override fun createView(context: Context, viewType: Int): View {
        val view = createButtonView(context, viewType)
        views.add(view)
        if (view is ImageButton) {
            view.setOnClickListener {
                val target = actionOwner.displayTarget
                // A tap while displayTarget is null does nothing.
                if (target != null) onClick(viewType, view, target)
            }
        }
        return view
    }

    override fun bindView(position: Int, view: View, item: DeviceChannelPair) {
        // Only ImageButtons take part; other views get neither a click handler nor
        // updateVisibility.
        if (view is ImageButton) updateVisibility(position, view, item)
    }

    override fun getItemViewType(position: Int): Int = position

    override fun getCount(): Int = buttonCount

    override fun recycle() {
        val target = actionOwner.displayTarget ?: return
        // A view's place in views is used as its button index, and nothing is redrawn while
        // displayTarget is null.
        for ((index, view) in views.withIndex()) bindView(index, view, target)
    }
}
