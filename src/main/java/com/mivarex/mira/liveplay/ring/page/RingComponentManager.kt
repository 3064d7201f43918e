/*
 * Builds the ring page's fixed list of components, in the order given, when the manager is
 * created, and turns each operate component's keyguard button sets into clickable image buttons
 * inside the fragment's layout. A button set's isSelected flag records that it has been bound, so
 * later adds skip it. Each bound click unlocks through the set with the channel pair current at
 * click time. Configuration changes release Releasable components and recycle every button set,
 * dispatchPageShow disposes Disposable components, and refreshButtons recycles button sets without
 * releasing anything.
 */
package com.mivarex.mira.liveplay.ring.page

import android.content.res.Configuration
import android.widget.ImageButton
import com.mivarex.mira.liveplay.base.page.ComponentManager
import com.mivarex.mira.R
import unnamed.BaseComponent
import unnamed.Disposable
import unnamed.FullscreenComponent
import unnamed.KeyguardButtonComponent
import unnamed.LimitComponentFactory
import unnamed.OperateButtonComponent
import unnamed.Releasable
import unnamed.RingAnswerComponent
import unnamed.RingAnswerComponent2
import unnamed.RingCountComponent
import unnamed.RingHangupComponent
import unnamed.RingIntercomComponent
import unnamed.RingRejectComponent
import unnamed.RingSpeakerComponent
import unnamed.RingTipComponent
import unnamed.RingTitleComponent
import unnamed.RingWindowComponent
import unnamed.SoundComponentHost

class RingComponentManager(private val ringLivePlayFragment: RingLivePlayFragment): ComponentManager(ringLivePlayFragment) {


    init {
        addComponents(
                RingTitleComponent(ringLivePlayFragment),
                RingTipComponent(ringLivePlayFragment),
                FullscreenComponent(ringLivePlayFragment),
                RingWindowComponent(ringLivePlayFragment),
                SoundComponentHost(ringLivePlayFragment),
                RingAnswerComponent(ringLivePlayFragment),
                RingIntercomComponent(ringLivePlayFragment),
                RingSpeakerComponent(ringLivePlayFragment),
                RingHangupComponent(ringLivePlayFragment),
                RingAnswerComponent2(ringLivePlayFragment),
                RingRejectComponent(ringLivePlayFragment),
                RingCountComponent(ringLivePlayFragment),
                LimitComponentFactory(ringLivePlayFragment)
        )
    }


    override fun addComponent(component: BaseComponent) {
        super.addComponent(component)
        // Without a context no button views can be built, and bindOperationButtons dereferences
        // context with !!, so this early return keeps that from throwing; the component is still
        // registered by the super call above.
        if (ringLivePlayFragment.context == null) {
            return
        }
        if (component !is OperateButtonComponent) {
            return
        }
        // One variable is reused for both orientations; the safe cast gives null for a button of
        // any other type, and that orientation is then skipped.
        var buttons: KeyguardButtonComponent?
        buttons = component.portraitButton as? KeyguardButtonComponent
        // bind each button set only once
        if (buttons != null && !buttons.isSelected) {
            bindOperationButtons(component, buttons)
        }
        buttons = component.landscapeButton as? KeyguardButtonComponent
        if (buttons != null && !buttons.isSelected) {
            bindOperationButtons(component, buttons)
        }
    }

    private fun bindOperationButtons(component: OperateButtonComponent, buttons: KeyguardButtonComponent) {
        // For a set with buttonCount 3, indices 0, 1 and 2 each get a view that replaces the
        // layout view at getButtonResId(i); with a count of 0 no view is made, but the set is
        // still marked and recycled below.
        for (i in 0 until buttons.buttonCount) {
            val imageButton: ImageButton = buttons
                    .createButtonView(ringLivePlayFragment.context!!, i) as ImageButton
            imageButton.setOnClickListener {
                // The channel pair is read when the button is clicked, not when it is bound, so a
                // click made while no pair is current throws from the !!.
                buttons.unlockKeyguard(i, imageButton, getCurrentChannelPair()!!)
            }
            // Each button is tagged with the simple class name of the operate component that owns
            // it.
            imageButton.setTag(R.id.tag_key_path, component.javaClass.kotlin.simpleName)
            ringLivePlayFragment.replaceView(imageButton, buttons.getButtonResId(i))
        }
        // Marked only after every index is placed, so addComponent's isSelected check skips this
        // set afterwards.
        buttons.isSelected = true
        buttons.recycle()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var bindButton: KeyguardButtonComponent? = null
        // Each component is checked for both roles, so one that is Releasable and an operate
        // component is released and also has both its button sets recycled.
        for (component in components){
            if (component is Releasable) {
                component.release()
            }
            if (component is OperateButtonComponent) {
                bindButton = component.portraitButton as KeyguardButtonComponent?
                bindButton?.recycle()
                bindButton = component.landscapeButton as KeyguardButtonComponent?
                bindButton?.recycle()
            }
        }
    }

    fun dispatchPageShow() {
        // Runs over every registered component and disposes only those that implement Disposable.
        for (component in components) {
            if (component is Disposable) {
                component.dispose()
            }
        }
    }

    fun refreshButtons() {
        for (component in components) {
            if (component is OperateButtonComponent) {
                // Landscape is recycled before portrait, and a missing button set is skipped by
                // the safe call.
                component.landscapeButton?.recycle()
                component.portraitButton?.recycle()
            }
        }
    }
}
