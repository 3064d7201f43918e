/*
 * Answer-button logic shared by both orientations. It always uses the ring_answer_selector
 * drawable and hides the button once the call has reached the talk-ended state. On click, after
 * the keyguard unlock, it asks the root fragment to check the record-audio permission with a
 * callback. That callback's onStart marks the call connected and then takes one of three paths:
 * notify and remote-cancel, notify only, or start the server answer request that
 * AnswerAsyncListener completes.
 */
package unnamed

import com.mivarex.mira.R
import android.view.View
import android.widget.ImageButton
import com.mivarex.mira.liveplay.ring.page.RingLivePlayFragment
import com.videogo.main.RootFragment

abstract class RingAnswerButton(val component2: RingAnswerComponent) : ButtonComponentBase(component2) {

    final override fun getButtonId(index: Int): Int {
        return R.drawable.ring_answer_selector
    }

    /**
     * Visibility changes only when the fragment is a RingLivePlayFragment; for any other fragment
     * the button keeps its current visibility.
     */
    override fun updateVisibility(index: Int, button: ImageButton, buttonState: ButtonState) {
        if (component2.fragment is RingLivePlayFragment) {
            if ((component2.fragment as RingLivePlayFragment).callState == RingLivePlayFragment.talkEndedState) {
                button.visibility = View.GONE
            } else {
                button.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This method is final, so the orientation subclasses cannot change the answer flow. The cast
     * below throws if the fragment is not a RootFragment.
     */
    final override fun unlockKeyguard(index: Int, button: ImageButton, buttonState: ButtonState) {
        super.unlockKeyguard(index, button, buttonState)
        val rootFragment = component.fragment as RootFragment
        val callback = object : OperationCallback {

            // All of the answer logic lives here; onSuccess and onError are empty.
            override fun onStart() {
                val controller = component2.component as RingAnswerController
                val ringLivePlayFragment = component2.fragment as RingLivePlayFragment
                ringLivePlayFragment.callConnected = true
                // The connected flag and this preference are set before any branch runs, so they
                // stay set even if the later status request fails.
                PreferenceKeys.INTERCEP_HANGUP_SWITCH.setValue(true)
                val defaultJsonCallerDetail = ringLivePlayFragment.callerInfo
                // For a caller whose devType is 11, listeners are told at once and a remote cancel
                // is sent for the call id, with no answer request.
                if (defaultJsonCallerDetail != null && defaultJsonCallerDetail.devType == 11) {
                    controller.notifyCallbacks()
                    RingAnswerController.sendRemoteCancel(defaultJsonCallerDetail.callId)
                } else if (controller.isAnswered) {
                    controller.notifyCallbacks()
                } else {
                    // The waiting dialog shown here is dismissed by AnswerAsyncListener on both
                    // success and error. The serial number is null when there is no display target
                    // or device info.
                    controller.getOwner().showWaitingDialog()
                    val deviceInfo = controller.getDisplayTarget()?.deviceInfo
                    val serialNo = deviceInfo?.getDeviceSerial()
                    val poll = CallerRepository.setCallStatus2(serialNo)
                    poll.asyncGet(RingAnswerController.AnswerAsyncListener(controller))
                }
            }

            override fun onSuccess() {}
            override fun onError() {}
        }
        rootFragment.checkPermissions(callback, "android.permission.RECORD_AUDIO")
    }
}
