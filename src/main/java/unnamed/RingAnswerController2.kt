/*
 * Sends the answered status at most once per successful answer, then hands the event to the answer
 * listeners, which live on the RingAnswerController under ANSWER_BUTTON rather than here.
 * isAnswered remembers a successful answer so later taps skip the request.
 */
package unnamed

import com.oblatix.ezdatasource.AsyncListener
import com.oblatix.ezdatasource.From
import com.videogo.exception.BaseException

import com.mivarex.mira.R
import com.mivarex.mira.liveplay.common.ComponentKey
import android.os.Message

/**
 * The answer controller of RingAnswerComponent2 (twin of RingAnswerController): answers the call
 * (call status 2) and then tells the page's answer listeners (the ring intercom starts the talk).
 */
class RingAnswerController2(host: PlayerComponentHost) : ComponentBase(host) {

    var isAnswered = false

    fun answer() {
        // Once answered, a repeat tap only notifies the listeners again and sends nothing.
        if (isAnswered) {
            notifyCallbacks()
            return
        }
        getOwner().showWaitingDialog()
        // A page with no display target sends a null serial.
        val serial = getDisplayTarget()?.deviceInfo?.getDeviceSerial()
        CallerRepository.setCallStatus2(serial).asyncGet(object : AsyncListener<Void, BaseException>() {
            override fun onResult(result: Void?, from: From?) {
                isAnswered = true
                getOwner().dismissWaitingDialog()
                notifyCallbacks()
            }

            // isAnswered stays false on failure, so the next tap sends the request again.
            override fun onError(error: BaseException) {
                super.onError(error)
                getOwner().dismissWaitingDialog()
                getOwner().showToast(com.mivarex.mira.R.string.video_intercom_operation_failed)
            }
        })
    }

    /** The ring page's answer listeners (the ring intercom) register with the answer component's controller. */
    fun notifyCallbacks() {
        // With no controller registered under that key, nothing is notified.
        getComponent<RingAnswerController>(ComponentKey.ANSWER_BUTTON)?.notifyCallbacks()
    }

    override fun handleMessage(what: Int, msg: Message): Boolean = false
}
