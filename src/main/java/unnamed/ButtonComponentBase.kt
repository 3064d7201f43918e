/*
 * Base class for a component's image buttons. It builds a borderless ImageButton showing the
 * drawable that the subclass returns from getButtonId. Every click goes to unlockKeyguard, which
 * dismisses the lock screen when input is restricted. Subclasses such as RingAnswerButton extend
 * unlockKeyguard to add their own click behaviour on top of the unlock.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.view.View
import android.widget.ImageButton

abstract class ButtonComponentBase(protected val component: ComponentContract) : ActionButtonBase(component) {

    var selected: Boolean = false

    override fun createButtonView(context: Context, index: Int): View {
        val imageView = ImageButton(context)
        imageView.setImageResource(getButtonId(index))
        // Clears the platform button background so only the image drawable is drawn.
        imageView.setBackgroundDrawable(null)
        return imageView
    }

    abstract fun getButtonId(index: Int): Int

    @SuppressLint("MissingPermission")
    open fun unlockKeyguard(index: Int, button: ImageButton, buttonState: ButtonState) {
        val activity = component.fragment.activity
        if (activity != null) {
            val keyguardManager =
                activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
            if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
                val keyguardLock = keyguardManager.newKeyguardLock("")
                keyguardLock.disableKeyguard()
            }
        }
    }

    /**
     * Each click is routed to unlockKeyguard, so subclasses put their click logic in an override
     * of that method.
     */
    override fun onClick(index: Int, view: ImageButton, buttonState: ButtonState) {
        unlockKeyguard(index, view as ImageButton, buttonState)
    }
}
