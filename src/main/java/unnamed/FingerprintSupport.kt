/*
 * Reports whether fingerprint login is possible on this phone by asking the support library's
 * fingerprint manager whether sensor hardware is present.
 */
package unnamed

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat

/**
 * Whether this phone can log in by fingerprint.
 */
object FingerprintSupport {

    /** True when the phone has a fingerprint sensor. */
    @JvmStatic
    fun isSupported(): Boolean {
        // Without an app context the answer is false.
        val context = LocalInfo.getInstance().context ?: return false
        return FingerprintManagerCompat.from(context).isHardwareDetected
    }
}
