/*
 * Supplies one ImageButton per index as a view factory and keeps the buttons it made so it can
 * redraw them. getItemViewType returns the position, so each index gets its own button from
 * createView. bindView draws a button for the pair it is given, while refresh and recycle redraw
 * all of them for the owner's displayTarget. Subclasses supply the drawable and layout id for each
 * index and override the unlock and update hooks.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageButton

/**
 * The operation buttons of a ring page component (answer, hang up, microphone, sound ...): one
 * ImageButton per index, made by the page (RingComponentManager) in place of the layout's view
 * getViewId(index), drawn with getButtonId(index). A tap first lets the call screen past the
 * keyguard, then does the button's job (subclasses' unlockKeyguard). recycle() redraws the
 * buttons from the component's state (visibility, icon).
 */
abstract class KeyguardButtonComponent(private val keyguardOwner: BaseComponent) : ViewFactory<View> {

    /** set by the page once the buttons are made and in place */
    var isSelected = false

    private val buttons = ArrayList<ImageButton>()

    open val buttonCount: Int
        get() = 1

    /** drawable of the button at index */
    abstract fun getButtonId(index: Int): Int

    /** id of the layout view the button at index takes the place of */
    abstract fun getViewId(index: Int): Int

    fun getButtonResId(index: Int): Int = getViewId(index)

    open fun createButtonView(context: Context, index: Int): View {
        val button = ImageButton(context)
        button.setImageResource(getButtonId(index))
        button.setBackgroundDrawable(null)
        // Pads the list with this button up to index so that buttons[index] can be set. Creating
        // index 2 first fills slots 0-2 with it, and later calls for 0 and 1 replace their slots.
        // A repeated index replaces the earlier button.
        while (buttons.size <= index) buttons.add(button)
        buttons[index] = button
        return button
    }

    /** Lets the call screen past a locked keyguard; subclasses then do the button's job. */
    @SuppressLint("MissingPermission")
    open fun unlockKeyguard(index: Int, button: ImageButton, component: DeviceChannelPair?) {
        // Without an activity, for example when the fragment is detached, the keyguard is left as
        // it is. The return ends only this method, not a subclass override that called it.
        val activity = keyguardOwner.getFragment().activity ?: return
        val keyguardManager = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
            @Suppress("DEPRECATION")
            keyguardManager.newKeyguardLock("").disableKeyguard()
        }
    }

    /** Shows or hides the button for the page's state. */
    open fun updateButtonVisibility(index: Int, button: ImageButton, component: DeviceChannelPair?) {}

    /** Redraws the button for the selected camera's state (null: none selected). */
    open fun updateButtonState(index: Int, button: ImageButton, state: ButtonState?) {}

    /** Redraws every button made so far. */
    fun refresh() {
        // Only buttons this instance created are redrawn; before createView is called, refresh
        // does nothing.
        val target = keyguardOwner.displayTarget
        for ((index, button) in buttons.withIndex()) {
            updateButtonVisibility(index, button, target)
            updateButtonState(index, button, target)
        }
    }

    override fun createView(context: Context, viewType: Int): View = createButtonView(context, viewType)

    override fun bindView(position: Int, view: View, item: DeviceChannelPair) {
        if (view is ImageButton) {
            updateButtonVisibility(position, view, item)
            updateButtonState(position, view, item)
        }
    }

    override fun getItemViewType(position: Int): Int = position

    override fun getCount(): Int = buttonCount

    override fun recycle() {
        refresh()
    }

    internal fun ownerComponent(): BaseComponent = keyguardOwner
}

/** The component the buttons belong to. */
val KeyguardButtonComponent.component: BaseComponent
    get() = ownerComponent()

/** The live view fragment a component is on (BaseComponent.getFragment()). */
val BaseComponent.fragment: Fragment
    get() = getFragment()
