/*
 * Shows a portrait panel of extra PTZ controls inside a parent PtzFragment, which this fragment
 * registers with once its view exists. The controller and the device capabilities are read fresh
 * from the parent on every access. The capabilities decide which button rows are visible, and the
 * clicks drive the controller. Focus, zoom, aperture and speed buttons act as one exclusive group
 * that shares a single PtzAbilityLayout, which is reconfigured for whichever button is selected.
 * The auto and tracking buttons close that layout and send toggles, and their selected state is
 * refreshed from controller callbacks. A tracking tip popup is created after layout and dismissed
 * in onDestroyView.
 */
package com.mivarex.mira.liveplay.base.component.ptz.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import com.mivarex.mira.liveplay.base.component.ptz.widget.IndexProgressBar
import com.mivarex.mira.liveplay.base.component.ptz.widget.PtzAbilityLayout
import com.videogo.app.BaseFragment
import com.videogo.util.Utils
import unnamed.Action
import unnamed.DeviceChannelPair
import unnamed.PtzController
import unnamed.PtzControllerCallback
import unnamed.PreferenceKeys
import unnamed.TrackingPromptPopup
import unnamed.AppResourceIds.LayoutIds
import unnamed.AppResourceIds.SoundButtonIds
import unnamed.AppResourceIds.SoundDrawableIds
import unnamed.AppResourceIds.StringResourceIds

/**
 * Serves as the click listener for all six image buttons and as the ability-click listener for the
 * shared layout. The callback methods left empty mean that move start, move stop and preset
 * failure change nothing on this panel.
 */
class PtzPortraitMoreFragment : BaseFragment(), PtzControllerCallback, View.OnClickListener, PtzAbilityLayout.OnAbilityClickListener {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(LayoutIds.ptz_portrait_more_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment as? PtzFragment)?.addItem(this)

        // Each row is compared with == true, so null capabilities hide every capability-gated row.
        requireView().findViewById<FrameLayout>(SoundButtonIds.ptz_auto_layout).apply {
            visibility = if (ptzCapabilities?.isLocal == true) View.VISIBLE else View.GONE
        }
        // The zoom row depends on supportsPtzZoom, unlike auto and aperture, which both follow
        // isLocal.
        requireView().findViewById<FrameLayout>(SoundButtonIds.ptz_focal_length_layout)
            .visibility =
            if (ptzCapabilities?.supportsPtzZoom() == true) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(SoundButtonIds.ptz_focus_layout).apply {
            visibility = if (ptzCapabilities?.supportsPtzFocus() == true) View.VISIBLE else View.GONE
        }
        requireView().findViewById<FrameLayout>(SoundButtonIds.ptz_aperture_layout).apply {
            visibility = if (ptzCapabilities?.isLocal == true) View.VISIBLE else View.GONE
        }
        requireView().findViewById<FrameLayout>(SoundButtonIds.ptz_tracking_layout).apply {
            visibility =
                if (ptzCapabilities?.supportsHumanTracking() == true) View.VISIBLE else View.GONE
        }
        // With capabilities present but none of local, zoom or focus, the row of mode buttons is
        // hidden. The ability layout then opens straight away in speed mode with no button
        // selected. When capabilities are null, this block is skipped.
        ptzCapabilities?.run {
            if (!isLocal && !supportsPtzZoom() && !supportsPtzFocus()) {
                requireView().findViewById<LinearLayout>(SoundButtonIds.ptz_more_function_layout).apply {
                    visibility = View.GONE
                }
                requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                    .setTitleName(StringResourceIds.ptz_rotation_speed)
                requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                    .setShowSpeedBar(true)
            }
        }
        // Initial selection mirrors the controller's presetSet; with no controller it starts
        // unselected.
        requireView().findViewById<ImageButton>(SoundButtonIds.ptz_auto).apply {
            isSelected = controller?.presetSet ?: false
        }
        requireView().findViewById<ImageButton>(SoundButtonIds.ptz_tracking).apply {
            isSelected = controller?.hasPtzCapability() ?: false
        }
        requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
            .apply {
                // The speed bar starts at the controller's currentPreset, or at site 5 when there
                // is no controller. Tapping a site passes that site number straight to setSpeed.
                indexProgressBar.setCurrentSite(controller?.currentPreset ?: 5)
                indexProgressBar.setOnGetSiteClickListener(object : IndexProgressBar.OnGetSiteClickListener {
                    override fun onSiteClick(site: Int) {
                        controller?.setSpeed(site)
                    }
                })
            }
        // Every button shares this fragment as its listener, and onClick tells them apart by view
        // id.
        requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
            .setOnAbilityClickListener(this)
        requireView().findViewById<ImageButton>(SoundButtonIds.ptz_auto).setOnClickListener(this)
        requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length)
            .setOnClickListener(this)
        requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus).setOnClickListener(this)
        requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture).setOnClickListener(this)
        requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed).setOnClickListener(this)
        requireView().findViewById<ImageButton>(SoundButtonIds.ptz_tracking).setOnClickListener(this)

        // Shows the tracking tip popup just below the tracking button, aligned to the right edge
        if (ptzCapabilities?.supportsHumanTracking() == true) {
            // The !! throws if the preference yields null rather than a Boolean.
            if (PreferenceKeys.showTrackingTip.get()!!) {
                // Posting defers the measurement until after layout, when getLocationOnScreen,
                // width and height hold real values instead of zeros.
                requireView().findViewById<ImageButton>(SoundButtonIds.ptz_tracking).post {
                    val xy = intArrayOf(0, 0)
                    requireView().findViewById<ImageButton>(SoundButtonIds.ptz_tracking)
                        .getLocationOnScreen(xy)
                    // With Gravity.RIGHT the x offset counts from the right screen edge, so the
                    // button's left x is converted. For example, a 1080 px screen with the button
                    // at x=900 and width 100 gives 1080-900-100 = 80.
                    xy[0] = context!!.resources.displayMetrics.widthPixels - xy[0] - requireView().findViewById<ImageButton>(
                        SoundButtonIds.ptz_tracking
                    ).width
                    // Places the popup 5 dp below the button's bottom edge. For example, y=300,
                    // height 120 and 5 dp at density 3 (15 px) give 435.
                    xy[1] =
                        xy[1] + requireView().findViewById<ImageButton>(SoundButtonIds.ptz_tracking).height + Utils.dip2px(
                            context!!, 5f
                        )
                    // Kept in a field so onDestroyView can dismiss it.
                    popup = TrackingPromptPopup(context!!, childFragmentManager, false)
                    popup!!.showAtLocation(
                        requireView().findViewById(SoundButtonIds.ptz_tracking),
                        Gravity.TOP or Gravity.RIGHT, xy[0], xy[1]
                    )

                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here stops the popup from outliving the fragment's view, and nulling the
        // field drops the reference.
        popup?.dismiss()
        popup = null
    }

    override fun onClick(v: View) {
        // Auto closes the shared layout and clears all four mode buttons. It then asks toggleLight
        // for the inverse of presetSet. The auto button's own selection is not changed here; only
        // onPresetSuccess updates it.
        if (v.id == SoundButtonIds.ptz_auto) {
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .apply {
                    visibility = View.GONE
                }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed).apply {
                isSelected = false
            }
            controller?.toggleLight(
                !(controller?.presetSet ?: false)
            )
        } else if (v.id == SoundButtonIds.ptz_focus) {
            // Tapping an already selected mode button deselects it, hides the layout and returns
            // early, so the layout never stays open with its button unselected.
            if (requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus).isSelected) {
                requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus)
                    .apply { isSelected = false }
                requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                    .apply {
                        visibility = View.GONE
                    }
                return
            }
            // Selecting one mode clears the other three, so at most one of focus, zoom, aperture
            // and speed is selected at any time.
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus).apply {
                isSelected = true
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed).apply {
                isSelected = false
            }
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .apply {
                    visibility = View.VISIBLE
                }
            // The layout is shared by all modes, so every mode fully resets the speed bar, icons,
            // command pair and title it uses.
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setShowSpeedBar(false)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setAddIcon(SoundDrawableIds.ptz_focal_b_selector)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setMinusIcon(SoundDrawableIds.ptz_focal_s_selector)
            // The pair is stored in the layout, which later hands a command back through
            // onAbilityClick.
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setCommand(14, 15)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setTitleName(StringResourceIds.kPtzFocus)
        } else if (v.id == SoundButtonIds.ptz_focal_length) {
            // Same toggle-and-exclusive pattern as focus, with its own icons, command pair 9 and
            // 10, and zoom title.
            if (requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length)
                    .isSelected
            ) {
                requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length)
                    .apply { isSelected = false }
                requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                    .apply {
                        visibility = View.GONE
                    }
                return
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length).apply {
                isSelected = true
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed).apply {
                isSelected = false
            }
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .apply {
                    visibility = View.VISIBLE
                }
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setShowSpeedBar(false)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setAddIcon(SoundDrawableIds.ptz_focal_length_s_selector)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setMinusIcon(SoundDrawableIds.ptz_focal_length_b_selector)
            // Each mode passes a distinct pair, so the command that onAbilityClick forwards
            // depends on the last mode opened.
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setCommand(9, 10)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setTitleName(StringResourceIds.kPtzZoom)
        } else if (v.id == SoundButtonIds.ptz_aperture) {
            // Same pattern again, using the aperture icons, command pair 16 and 17, and the iris
            // title.
            if (requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture).isSelected) {
                requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture)
                    .apply { isSelected = false }
                requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                    .apply {
                        visibility = View.GONE
                    }
                return
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture).apply {
                isSelected = true
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed).apply {
                isSelected = false
            }
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .apply {
                    visibility = View.VISIBLE
                }
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setShowSpeedBar(false)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setAddIcon(SoundDrawableIds.ptz_aperture_b_selector)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setMinusIcon(SoundDrawableIds.ptz_aperture_s_selector)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setCommand(16, 17)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setTitleName(StringResourceIds.kPtzIris)
        } else if (v.id == SoundButtonIds.ptz_speed) {
            // Speed mode only turns the speed bar on and sets the title. It leaves whatever icons
            // and command pair the previous mode set.
            if (requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed).isSelected) {
                requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed)
                    .apply { isSelected = false }
                requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                    .apply {
                        visibility = View.GONE
                    }
                return
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed).apply {
                isSelected = true
            }
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .apply {
                    visibility = View.VISIBLE
                }
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setShowSpeedBar(true)
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .setTitleName(StringResourceIds.ptz_rotation_speed)
        } else if (v.id == SoundButtonIds.ptz_tracking) {
            // Tracking closes the shared layout and clears the mode buttons in the same way auto
            // does.
            requireView().findViewById<PtzAbilityLayout>(SoundButtonIds.ptz_ability_layout)
                .apply {
                    visibility = View.GONE
                }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focus).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_focal_length).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_aperture).apply {
                isSelected = false
            }
            requireView().findViewById<ImageButton>(SoundButtonIds.ptz_speed).apply {
                isSelected = false
            }
            // The target is computed once so the callback applies the same value that was
            // requested. With no controller, nothing is sent and the button keeps its state.
            val targetState = !(controller?.hasPtzCapability() ?: false)
            // The tracking button changes only inside this callback, after the controller reports
            // completion, not at tap time.
            controller?.setLightState(targetState, object : Action<Void> {
                // Uses the nullable view because the callback can run after onDestroyView.
                override fun run() {
                    view?.findViewById<ImageButton>(SoundButtonIds.ptz_tracking)?.apply {
                        isSelected = targetState
                    }
                }
            })
        }
    }

    /**
     * Forwards the command and the start/stop flag from the layout, always with true as the third
     * argument.
     */
    override fun onAbilityClick(command: Int, start: Boolean) {
        controller?.sendPtzCommand(command, start, true)
    }

    override fun onMoveStop() {

    }

    override fun onMoveStart() {

    }

    /**
     * Reads the view as nullable because the callback may arrive after the view is gone.
     */
    override fun onPresetSuccess(key: Int, value: Int) {
        // Only key 20 is handled, and the auto button is selected exactly when the value equals
        // 100.
        if (key == 20) {
            view?.findViewById<ImageButton>(SoundButtonIds.ptz_auto)?.run {
                this.isSelected = value == 100
            }
        }
    }

    override fun onPresetFailed() {

    }

    /**
     * Resolved on every access rather than cached, so it follows the parent's current pageView. It
     * is null when the parent is not a PtzFragment or the pageView is not a PtzController.
     */
    private val controller: PtzController?
        get() = (parentFragment as? PtzFragment)?.pageView as? PtzController
    /**
     * Also resolved per access, so every visibility check reads the parent's current pair.
     */
    private val ptzCapabilities: DeviceChannelPair?
        get() = (parentFragment as? PtzFragment)?.getDeviceChannelPair()


    /**
     * Set only inside the posted runnable, and cleared in onDestroyView.
     */
    private var popup: TrackingPromptPopup? = null

}
