/*
 * Shows the landscape PTZ "more" panel inside a parent PtzFragment: a row of function buttons, and
 * an ability panel that replaces the row for one function (zoom, focus, iris or rotation speed).
 * The controller and capability data come from the parent, and the parent is read again on every
 * access. Choosing a function swaps the row for the ability panel and posts a delayed message to a
 * main-looper handler, which swaps them back after 3000 ms unless a held control or a new speed
 * change cancels or resets it. Controller callbacks update button selection, and a one-time
 * tracking tip popup is dismissed when the view is destroyed.
 */
package com.mivarex.mira.liveplay.base.component.ptz.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import com.mivarex.mira.liveplay.base.component.ptz.widget.NewIndexProgressBar
import com.mivarex.mira.liveplay.base.component.ptz.widget.PtzAbilityLandscapeLayout
import com.videogo.app.BaseFragment
import com.videogo.util.Utils

import java.lang.ref.WeakReference

import unnamed.Action
import unnamed.AppResources4
import unnamed.PreferenceKeys
import unnamed.PtzController
import unnamed.PtzControllerCallback
import unnamed.DeviceChannelPair
import unnamed.TrackingPromptPopup

open class PtzLandscapeMoreFragment : BaseFragment(), PtzControllerCallback, View.OnClickListener, PtzAbilityLandscapeLayout.Listener {

    /**
     * True only in speed-only mode, when the ability panel is the sole content. Speed bar changes
     * then do not schedule the 3000 ms return to the button row.
     */
    private var speedBarShown: Boolean = false
    /**
     * Kept so onDestroyView can dismiss the tracking tip if it is still showing.
     */
    private var moreMenuPopup: TrackingPromptPopup? = null

    /**
     * Yields null when there is no parent fragment or no page view. Because `as PtzFragment?` is a
     * checked cast, a parent of any other type throws ClassCastException rather than returning
     * null.
     */
    private val ptzController: PtzController?
        get() = (parentFragment as PtzFragment?)?.pageView as PtzController?

    private val ptzCapability: DeviceChannelPair?
        get() = (parentFragment as PtzFragment?)?.dataSource

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResources4.LayoutResourceIds.ptz_landscape_more_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as PtzFragment?)?.addItem(this)
        // Auto and aperture are shown only for local devices, while focal length, focus and
        // tracking each need their own capability. With a null capability every one of these
        // frames is GONE.
        requireView().findViewById<FrameLayout>(AppResources4.ViewResourceIds.ptz_auto_layout).visibility = if (ptzCapability?.isLocal == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(AppResources4.ViewResourceIds.ptz_focal_length_layout).visibility = if (ptzCapability?.supportsPtzZoom() == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(AppResources4.ViewResourceIds.ptz_focus_layout).visibility = if (ptzCapability?.supportsPtzFocus() == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(AppResources4.ViewResourceIds.ptz_aperture_layout).visibility = if (ptzCapability?.isLocal == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(AppResources4.ViewResourceIds.ptz_tracking_layout).visibility = if (ptzCapability?.supportsHumanTracking() == true) View.VISIBLE else View.GONE
        requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_auto).isSelected = ptzController?.isPresetSet == true
        requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_tracking).isSelected = ptzController?.hasPtzCapability() ?: false
        // The speed bar starts at the controller's current preset, or at 5 when there is no
        // controller.
        requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).findViewById<NewIndexProgressBar>(AppResources4.ViewResourceIds.speed_bar).setCurrentNumber(ptzController?.currentPreset ?: 5)
        // Each speed change removes and then re-posts the hide message, so the 3000 ms countdown
        // restarts from the latest change. For example, changes at 0 ms and 2000 ms give a return
        // to the button row at 5000 ms.
        requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).findViewById<NewIndexProgressBar>(AppResources4.ViewResourceIds.speed_bar).setOnIndexChangeListener {
            if (!speedBarShown) {
                handler.removeMessages(MSG_DELAY_HIDE_MORE_FUNCTION)
                handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE_MORE_FUNCTION, 3000)
            }
            ptzController?.setSpeed(it)
        }

        requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setListener(this)

        requireView().findViewById<FrameLayout>(AppResources4.ViewResourceIds.content_layout).setOnClickListener(this)
        requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_auto).setOnClickListener(this)
        requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_focal_length).setOnClickListener(this)
        requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_focus).setOnClickListener(this)
        requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_aperture).setOnClickListener(this)
        requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_speed).setOnClickListener(this)
        requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_tracking).setOnClickListener(this)
        // Both panels consume touches so that taps on them do not reach the content_layout click
        // handler, which would swap the panels back.
        requireView().findViewById<LinearLayout>(AppResources4.ViewResourceIds.ptz_more_function_layout).setOnTouchListener(MoreFunctionTouchBlocker)
        requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setOnTouchListener(AbilityTouchBlocker)

        // The empty branch keeps the normal two-panel mode. Because `!= false` is also true for
        // null, a null capability keeps normal mode as well. Speed-only mode needs a known
        // capability that is not local and supports neither zoom nor focus.
        if (ptzCapability?.isLocal == true || ptzCapability?.supportsPtzZoom() != false || ptzCapability?.supportsPtzFocus() != false) {
        } else {
            speedBarShown = true
            requireView().findViewById<LinearLayout>(AppResources4.ViewResourceIds.ptz_more_function_layout).visibility = View.GONE
            requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setSpeedBarVisibility(true)
            requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setTitleName(AppResources4.StringResourceIds.ptz_rotation_speed)
            requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setIcon(AppResources4.DrawableResourceIds.icn_speed_h)
            requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).visibility = View.VISIBLE

            // With its click listener removed, tapping the background cannot switch back to the
            // button row, which is hidden in this mode.
            requireView().findViewById<FrameLayout>(AppResources4.ViewResourceIds.content_layout).setOnClickListener(null)
        }

        if (ptzCapability?.supportsHumanTracking() == true) {
            // The `!!` throws if the preference returns null, so the key must always hold a
            // Boolean.
            if (PreferenceKeys.showTrackingTip.get()!! as Boolean) {
                // The 200 ms delay lets the button be laid out before its size and screen position
                // are read.
                requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_tracking).postDelayed(Runnable {
                    // The view may be gone by the time the delayed runnable fires.
                    if (!isAdded || view == null) {
                        return@Runnable
                    }
                    val location = intArrayOf(0, 0)
                    requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_tracking).getLocationOnScreen(location)
                    // x is the gap from the button's right edge to the screen's right edge, used
                    // with Gravity.RIGHT. For example, width 1920, left 1800 and button width 80
                    // give x = 40.
                    val x = context!!.resources.displayMetrics.widthPixels - location[0] - requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_tracking).width
                    // y places the popup one button height plus 5 dp above the button's top. For
                    // example, top 900, height 80 and 5 dp = 15 px give y = 805.
                    val y = location[1] - requireView().findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_tracking).height - Utils.dpToPx(context!!, 5f)
                    moreMenuPopup = TrackingPromptPopup(context!!, childFragmentManager, true)
                    moreMenuPopup!!.showAtLocation(requireView().findViewById(AppResources4.ViewResourceIds.ptz_tracking), Gravity.TOP or Gravity.RIGHT, x, y)
                }, 200)
            }
        }
    }

    /**
     * Dismisses the tip so the popup does not outlive the view it is anchored to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        moreMenuPopup?.dismiss()
        moreMenuPopup = null
    }

    /**
     * Stateless, so one object instance serves the view it is attached to.
     */
    private object MoreFunctionTouchBlocker : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // 拦截触摸，防止触摸继续传到content_layout
            return true
        }
    }

    private object AbilityTouchBlocker : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // 拦截触摸，防止触摸继续传到content_layout
            return true
        }
    }

    /**
     * Background taps return to the button row. Function buttons reconfigure the single ability
     * panel and swap it in. Auto and tracking are toggled through the controller.
     */
    override fun onClick(v: View) {
        when (v.id) {
            AppResources4.ViewResourceIds.content_layout -> {
                showMoreFunctionLayout()
            }

            AppResources4.ViewResourceIds.ptz_auto -> {
                // Requests the opposite of the current preset state. The button's selection is
                // updated later, in onPresetSuccess, not here.
                ptzController?.toggleLight(ptzController?.isPresetSet != true)
            }

            AppResources4.ViewResourceIds.ptz_focus -> {
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setSpeedBarVisibility(false)
                // Each function passes its own pair of command codes, so the same ability panel
                // drives focus, zoom or iris.
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setCommands(14, 15)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setTitleName(AppResources4.StringResourceIds.kPtzFocus)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setIcon(AppResources4.DrawableResourceIds.icn_focalize_h)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(AppResources4.ViewResourceIds.ptz_more_function_layout).visibility = View.GONE
                // This posts without first removing an earlier message, unlike the speed bar
                // listener.
                handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE_MORE_FUNCTION, 3000)
            }

            AppResources4.ViewResourceIds.ptz_focal_length -> {
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setSpeedBarVisibility(false)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setCommands(9, 10)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setTitleName(AppResources4.StringResourceIds.kPtzZoom)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setIcon(AppResources4.DrawableResourceIds.icn_focallength_h)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(AppResources4.ViewResourceIds.ptz_more_function_layout).visibility = View.GONE
                handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE_MORE_FUNCTION, 3000)
            }

            AppResources4.ViewResourceIds.ptz_aperture -> {
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setSpeedBarVisibility(false)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setCommands(16, 17)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setTitleName(AppResources4.StringResourceIds.kPtzIris)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setIcon(AppResources4.DrawableResourceIds.icn_aperture_h)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(AppResources4.ViewResourceIds.ptz_more_function_layout).visibility = View.GONE
                handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE_MORE_FUNCTION, 3000)
            }

            AppResources4.ViewResourceIds.ptz_speed -> {
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setSpeedBarVisibility(true)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setTitleName(AppResources4.StringResourceIds.ptz_rotation_speed)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).setIcon(AppResources4.DrawableResourceIds.icn_speed_h)
                requireView().findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(AppResources4.ViewResourceIds.ptz_more_function_layout).visibility = View.GONE
                handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE_MORE_FUNCTION, 3000)
            }

            AppResources4.ViewResourceIds.ptz_tracking -> {
                // The target state is computed once and captured, so onSuccess applies exactly the
                // value that was requested.
                val selected = ptzController?.hasPtzCapability() != true
                ptzController?.setLightState(selected, object : Action<Void?>() {
                    override fun onSuccess() {
                        // The callback can run after onDestroyView, so the view may be gone.
                        view?.findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_tracking)?.isSelected = selected
                    }
                })
            }
        }
    }

    /**
     * Cancels any pending hide, then shows the button row in place of the ability panel. Through
     * `view?` it changes nothing when the view is already gone, for example when the handler fires
     * after onDestroyView.
     */
    fun showMoreFunctionLayout() {
        handler.removeMessages(MSG_DELAY_HIDE_MORE_FUNCTION)
        view?.findViewById<PtzAbilityLandscapeLayout>(AppResources4.ViewResourceIds.ptz_ability_layout)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(AppResources4.ViewResourceIds.ptz_more_function_layout)?.visibility = View.VISIBLE
    }

    /**
     * The interface requires this method, but it has no work to do here.
     */
    final override fun onMoveStart() {

    }

    /**
     * While a control is held (isActive), the pending hide is cancelled. On release the 3000 ms
     * hide is scheduled, so the panel returns to the button row after the last interaction.
     */
    final override fun onSpeedChanged(speed: Int, isActive: Boolean) {
        if (isActive) {
            handler.removeMessages(MSG_DELAY_HIDE_MORE_FUNCTION)
        } else {
            handler.sendEmptyMessageDelayed(MSG_DELAY_HIDE_MORE_FUNCTION, 3000)
        }
        // Every press and release is forwarded, so the controller receives the stop as well as the
        // start.
        ptzController?.sendPtzCommand(speed, isActive, true)
    }

    /**
     * The interface requires this method, but it has no work to do here.
     */
    final override fun onMoveStop() {

    }

    /**
     * Only preset 20 affects the auto button: action 100 selects it, and any other action clears
     * it.
     */
    final override fun onPresetSuccess(presetId: Int, action: Int) {
        if (presetId == 20) {
            view?.findViewById<ImageButton>(AppResources4.ViewResourceIds.ptz_auto)?.isSelected = action == 100
        }
    }

    /**
     * A failure leaves the auto button's selection unchanged.
     */
    final override fun onPresetFailed() {
    }

    /**
     * Created when the fragment is constructed, so it exists before any view callback posts to it.
     */
    private val handler = FragmentHandler(this)

    /**
     * Runs on the main looper, so handleMessage may touch views directly.
     */
    private class FragmentHandler(fragment: PtzLandscapeMoreFragment) : Handler(Looper.getMainLooper()) {

        // A weak reference, so delayed messages still queued do not keep the fragment alive. If
        // the fragment has been collected, the message is ignored.
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment: PtzLandscapeMoreFragment? = fragmentRef.get()
            if (fragment != null) {
                when (msg.what) {
                    MSG_DELAY_HIDE_MORE_FUNCTION -> {
                        fragment.showMoreFunctionLayout()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The single message code, used both to post and to cancel the delayed return to the
         * button row.
         */
        private const val MSG_DELAY_HIDE_MORE_FUNCTION = 1
    }
}
