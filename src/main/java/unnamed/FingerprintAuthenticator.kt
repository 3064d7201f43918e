/*
 * Lets one fingerprint authentication run at a time through the support library's fingerprint
 * manager. The running session's cancellation signal and callback are held in two shared fields.
 * authenticate always cancels any earlier session first, so the old callback hears
 * onAuthenticationStopped before the new one starts. A success or a final error clears the shared
 * state through finish. A plain failed match or a help message leaves the session running.
 */
package unnamed

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat
import android.support.v4.os.CancellationSignal

/**
 * Runs one fingerprint authentication at a time through the system's fingerprint manager and
 * reports its course to a callback.
 */
object FingerprintAuthenticator {

    interface Callback {
        fun onNoEnrolledFingerprints()
        fun onAuthenticationStarted()
        fun onAuthenticationError(code: Int, message: CharSequence?)
        fun onAuthenticationFailed()
        fun onAuthenticationHelp(helpString: CharSequence?)
        fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult)
        fun onAuthenticationStopped()
    }

    /**
     * Both fields are non-null only while a session is running, and cancelAuthentication clears
     * them together.
     */
    private var cancellationSignal: CancellationSignal? = null
    private var current: Callback? = null

    @JvmStatic
    fun authenticate(callback: Callback) {
        // Any previous session ends here, even when the new request stops below for lack of
        // enrolled fingerprints.
        cancelAuthentication()
        val manager = FingerprintManagerCompat.from(LocalInfo.getInstance().context)
        // With no enrolled fingerprints nothing is started and no state is stored, so a later
        // cancel has nothing to stop.
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoEnrolledFingerprints()
            return
        }
        val signal = CancellationSignal()
        cancellationSignal = signal
        current = callback
        callback.onAuthenticationStarted()
        // The call passes no crypto object, flags 0 and no handler, so callbacks arrive on the
        // thread the support library picks by default.
        manager.authenticate(null, 0, signal, object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                // The session is cleared before the caller is told, so the caller may start a new
                // authentication from inside this callback.
                finish(callback)
                callback.onAuthenticationError(errMsgId, errString)
            }

            // A finger that did not match is not final; the sensor keeps listening and the state
            // stays.
            override fun onAuthenticationFailed() {
                callback.onAuthenticationFailed()
            }

            override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                callback.onAuthenticationHelp(helpString)
            }

            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
                finish(callback)
                callback.onAuthenticationSucceeded(result)
            }
        }, null)
    }

    /** Stops the running authentication, if any; its callback hears onAuthenticationStopped. */
    @JvmStatic
    fun cancelAuthentication() {
        // The fields are copied and cleared first, so a callback that calls back in sees no
        // running session.
        val signal = cancellationSignal
        val callback = current
        cancellationSignal = null
        current = null
        if (signal != null && !signal.isCanceled) {
            signal.cancel()
        }
        callback?.onAuthenticationStopped()
    }

    private fun finish(callback: Callback) {
        // The identity check keeps a late result from a replaced session from clearing a newer
        // session's state. For example, if callback A is replaced by B, a later error for A leaves
        // B's signal in place.
        if (current === callback) {
            cancellationSignal = null
            current = null
        }
    }
}
