/*
 * Second step of the key-exchange activation. It takes the reply that ChallengeTask got and logs
 * it. It then unwraps the challenge, decrypts it with the private key whose public half was sent,
 * and hands the result to activity.encryptAndActivate for the next request. Any failure in these
 * steps goes to onError.
 */
package com.mivarex.mira.test.activate

import com.hikvision.ezviz.lib.encypt.Base64
import com.mivarex.ys.pub.encrypt.RSAUtils
import unnamed.HexCodec
import unnamed.Logger2
import unnamed.XmlHelper
import rx.Subscriber
import java.security.PrivateKey

/**
 * Unwraps the challenge (element "key": Base64 of the hex text of the RSA ciphertext), decrypts it
 * with the private key and hands the decrypted bytes (the random as hex text) to the activation.
 */
class ChallengeObserver(private val activity: TestActivateActivity, private val privateKey: PrivateKey) : Subscriber<String>() {

    override fun onCompleted() {
    }

    override fun onError(e: Throwable) {
        activity.dismissWaitingDialog()
        Logger2.error("TestActivity", e.localizedMessage, e)
        activity.showToast(e.localizedMessage)
    }

    /**
     * onNext leaves the waiting dialog open because the activation request follows; only errors
     * close it.
     */
    override fun onNext(s: String?) {
        Logger2.debug("TestActivity", s)
        TestActivateActivity.logMessage(activity, "挑战串：")
        TestActivateActivity.logMessage(activity, s)
        try {
            val encryptedChallenge = XmlHelper.getXmlValue(s ?: "", "key")
            // Base64 decoding gives the hex text, which HexCodec then turns into the ciphertext
            // bytes for RSA.
            val challengeRandomHex = String(Base64.decode(encryptedChallenge))
            val randomHexBytes = RSAUtils.decryptByPrivateKey(HexCodec.decode(challengeRandomHex), privateKey)
            activity.encryptAndActivate(randomHexBytes)
        } catch (e: Exception) {
            // Parse and decrypt failures take the same path as a failed request: the dialog closes
            // and the message is shown.
            onError(e)
        }
    }
}
