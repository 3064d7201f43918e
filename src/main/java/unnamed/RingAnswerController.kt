/*
 * Controller behind the ring answer button. It subscribes to intercom talk events, records whether
 * the call has been answered, and forwards answer events to its callbacks. AnswerAsyncListener
 * finishes the answer request that RingAnswerButton starts. On success it marks the call answered
 * and notifies the callbacks. On error it dismisses the waiting dialog and shows a dialog or a
 * toast depending on the error code; confirming either dialog finishes the page's activity.
 * sendRemoteCancel sends a status update and ignores the result.
 */
package unnamed

import com.mivarex.mira.R
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Message
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.exception.BaseException
import com.videogo.exception.VideoIntercomException

class RingAnswerController(context: ComponentContext) : ComponentHolder(context), ComponentLifecycle {

    /**
     * Set only by AnswerAsyncListener.onResult. RingAnswerButton reads it to skip a second request
     * on a later tap.
     */
    var isAnswered: Boolean = false

    override fun initCallbacks() {
        super.initCallbacks()
        // If there is no INTERCOM component, nothing registers this controller, so onTalkStarted
        // never fires.
        val intercomComponent = getComponent<IntercomComponent>(ComponentKey.INTERCOM)
        if (intercomComponent != null) {
            intercomComponent.addCallback(this)
        }
    }

    override fun onPlayResumed() {}

    override fun onPlayPaused() {}

    /**
     * When talking starts and the page is an OperateButtonComponent, such as RingAnswerComponent,
     * both answer button factories are recycled.
     */
    override fun onTalkStarted() {
        val page = page
        if (page is OperateButtonComponent) {
            page.landscapeButton?.recycle()
            page.portraitButton?.recycle()
        }
    }

    override fun onTalkStopped() {}

    override fun onTalkReset() {}

    /**
     * Returns false, so no message is handled here.
     */
    override fun handleMessage(what: Int, message: Message): Boolean {
        return false
    }

    /**
     * Every registered callback must implement AnswerCallback, otherwise the cast throws
     * ClassCastException.
     */
    fun notifyCallbacks() {
        callbacks.forEach {
            (it as AnswerCallback).onAnswer()
        }
    }

    class AnswerAsyncListener(private val controller: RingAnswerController) : AsyncListener<Void, BaseException>() {

        /**
         * The waiting dialog is dismissed before the destroyed check. This way it is dismissed
         * even when the activity is gone and no further UI is shown. The destroyed check applies
         * only when the context is an Activity.
         */
        override fun onError(t: BaseException) {
            val basePlayException = t
            super.onError(basePlayException)
            val baseContractView = controller.getOwner()
            baseContractView.dismissWaitingDialog()
            if (controller.context is Activity) {
                if ((controller.context as Activity).isDestroyed) {
                    return
                }
            }
            if (basePlayException is VideoIntercomException) {
                when (basePlayException.errorCode) {
                    // Code 1952 shows the call-refused-already message and code 1954 the
                    // call-accepted-already message. Any other intercom code falls to the generic
                    // operation-failed toast.
                    1952 -> DialogUtils.show(
                        AlertDialog.Builder(controller.context)
                            .setMessage(R.string.video_intercom_call_refused_already)
                            .setPositiveButton(
                                R.string.hc_public_confirm,
                                RefusedDialogListener(this)
                            )
                    )
                    1954 -> DialogUtils.show(
                        AlertDialog.Builder(controller.context)
                            .setMessage(R.string.video_intercom_call_accepted_already)
                            .setPositiveButton(
                                R.string.hc_public_confirm,
                                AcceptedDialogListener(this)
                            )
                    )
                    else -> controller.getOwner().showToast(R.string.video_intercom_operation_failed)
                }
            } else {
                // Errors that are not VideoIntercomException also get the generic operation-failed
                // toast.
                controller.getOwner().showToast(R.string.video_intercom_operation_failed)
            }
        }

        override fun onResult(result: Void?, originalFrom: From?) {
            // The flag is set before notifying, so a callback that taps again takes the
            // notify-only path.
            controller.isAnswered = true
            val baseFragmentView = controller.getOwner()
            baseFragmentView.dismissWaitingDialog()
            controller.notifyCallbacks()
        }

        internal class AcceptedDialogListener(private val asyncListener: AnswerAsyncListener) :
            DialogInterface.OnClickListener {

            /**
             * Same behaviour as RefusedDialogListener: it finishes the activity only when the
             * page, its fragment and the activity all exist.
             */
            override fun onClick(dialog: DialogInterface, which: Int) {
                val page = asyncListener.controller.page
                if (page != null && page.fragment != null && page.fragment.activity != null) {
                    page.fragment.activity!!.finish()
                }
            }
        }

        internal class RefusedDialogListener(private val asyncListener: AnswerAsyncListener) :
            DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface, which: Int) {
                val page = asyncListener.controller.page
                if (page != null && page.fragment != null && page.fragment.activity != null) {
                    page.fragment.activity!!.finish()
                }
            }
        }
    }

    companion object {
        /**
         * Sends the call-status update for the given call id in the background. onResult is empty,
         * so the outcome does not affect this page.
         */
        fun sendRemoteCancel(s: String) {
            val poll = CallerRepository.updateCallStatus(s)
            poll.asyncRemote(object : AsyncListener<Void, BaseException>() {
                override fun onResult(result: Void?, originalFrom: From?) {}
            })
        }
    }
}
