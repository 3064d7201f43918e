/*
 * Ends a ring call. hangup() shows a waiting dialog and sends an asynchronous call-status request
 * for the displayed device. Its listener then dismisses the dialog and finishes the activity. It
 * also follows the intercom controller through a callback, so the page's buttons are recycled once
 * talk starts.
 */
package unnamed

import android.os.Message
import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.mivarex.mira.liveplay.common.ComponentKey
import com.videogo.app.BaseContract
import com.videogo.exception.BaseException

/**
 * 	挂断
 *
 *
 */

internal class RingHangupController(host: PlayerComponentHost) : ComponentBase(host), IntercomControllerCallback {

    /**
     * Registers with the intercom controller only when one is present. A component of another type
     * under that key would make the cast throw.
     */
    override fun initCallbacks() {
        super.initCallbacks()
        val ctrl = getComponent(ComponentKey.INTERCOM) as RingIntercomController?
        if (ctrl != null) {
            ctrl.addCallback(this)
        }
    }


    /**
     * Recycles both buttons only when the page implements OperateButtonComponent, so they can be
     * rebuilt for the talking state.
     */
    override fun onTalkStarted() {
        val page = page
        if (page != null && page is OperateButtonComponent) {
            val buttonComponent = page as OperateButtonComponent?
            buttonComponent!!.landscapeButton?.recycle()
            buttonComponent.portraitButton?.recycle()
        }
    }

    /**
     * Returning false leaves every message unhandled for other handlers.
     */
    override fun handleMessage(what: Int, msg: Message): Boolean {
        return false
    }


    override fun onPlayResumed() {

    }

    override fun onPlayPaused() {

    }

    override fun onTalkStopped() {

    }

    override fun onTalkReset() {

    }


    /**
     * The device key may be null if no display target exists, and it is passed on as is.
     */
    fun hangup() {
        getWaitingDialogHost(this).showWaitingDialog()
        CallerRepository.setCallStatus5(getDisplayTarget()?.deviceInfo?.deviceKey)
                .asyncGet(HangupResultListener(this))
    }

    /**
     * Success and error end the same way: the dialog is closed and the activity finishes, so the
     * screen closes whatever the server answers.
     */
    internal class HangupResultListener(private val hangup: RingHangupController) : AsyncListener<Void, BaseException>() {

        override fun onResult(no: Void?, from: From?) {
            getWaitingDialogHost(hangup).dismissWaitingDialog()
            hangup.page?.fragment?.activity?.finish()

        }

        override fun onError(error: BaseException?) {
            super.onError(error)
            getWaitingDialogHost(hangup).dismissWaitingDialog()
            hangup.page?.fragment?.activity?.finish()
        }
    }

    companion object {
        /**
         * The owner serves as the host that shows and dismisses the waiting dialog.
         */
        private fun getWaitingDialogHost(controller: RingHangupController): BaseContract.Host {
            return controller.getOwner()
        }
    }

}
