/*
 * Runs one fingerprint authentication through FingerprintManagerCompat and reports its progress to
 * a FingerprintCallback. authenticate first checks enrollment. It then creates a fresh
 * CancellationSignal, stores the callback in shared state and starts the system scan.
 * cancelAuthentication later uses that same signal and stored callback to stop the scan. Success
 * and errors clear the stored callback, while failed matches and help messages leave the scan
 * running.
 */
package unnamed

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v4.os.CancellationSignal

object FingerprintHelper2 {

    private var callback: FingerprintCallback? = null

    private var cancellationSignal: CancellationSignal? = null

    /**
     * Events of one scan. onNoEnrollment is sent instead of onStart when no fingerprint is
     * enrolled, and onStart is sent just before the system scan begins.
     */
    interface FingerprintCallback {
        fun onStart()
        fun onSucceeded(result: FingerprintManagerCompat.AuthenticationResult)
        fun onHelp(helpString: CharSequence?)
        fun onFailed()
        fun onError(errMsgId: Int, errString: CharSequence?)
        fun onCancelled()
        fun onNoEnrollment()
    }

    @JvmStatic
    fun authenticate(callback: FingerprintCallback?) {
        val manager = FingerprintManagerCompat.from(LocalInfo.getInstance().context)
        // Without an enrolled fingerprint no scan starts, and neither the signal nor the callback
        // field is replaced.
        if (!manager.hasEnrolledFingerprints()) {
            // 无指纹录入
            callback?.onNoEnrollment()
            return
        }
        cancellationSignal = CancellationSignal()
        this.callback = callback
        callback?.onStart()
        manager.authenticate(
            null,
            0,
            cancellationSignal,
            object : FingerprintManagerCompat.AuthenticationCallback() {
            // The callback used in these overrides is the authenticate parameter captured by this
            // object, not the field. Clearing the field therefore changes only what
            // cancelAuthentication notifies.
            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                callback?.onError(errMsgId, errString)
                clearCallback()
            }

            override fun onAuthenticationFailed() {
                callback?.onFailed()
            }

            override fun onAuthenticationHelp(
                helpMsgId: Int,
                helpString: CharSequence?
            ) {
                callback?.onHelp(helpString)
            }

            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                callback?.onSucceeded(result)
                clearCallback()
            }
        }, null)
    }

    @JvmStatic
    fun clearCallback() {
        this.callback = null
    }

    @JvmStatic
    fun cancelAuthentication() {
        cancellationSignal?.let {
            cancellationSignal!!.cancel()
        }
        callback?.onCancelled()
        this.callback = null
    }

    /**
     * 是否支持指纹识别
     */
    @JvmStatic
    fun isHardwareDetected(): Boolean {
        val manager = FingerprintManagerCompat.from(LocalInfo.getInstance().context)
        return manager.isHardwareDetected()
    }


}
