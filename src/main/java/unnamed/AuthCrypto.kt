/*
 * Builds all three AuthInfo values in one pass from a single derived key, which both signs the
 * challenge and, cut short, encrypts the Wi-Fi password under a fresh random iv. Every value comes
 * out as lowercase hex, and a missing input or a crypto failure gives null instead of an
 * exception.
 */
package unnamed

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Credentials of the AP Wi-Fi configuration request (PUT /PreNetwork/WifiConfig): the home Wi-Fi
 * password is not sent in clear. From the device's AP password, its salt and iteration count
 * (the SecurityAndAccessPoint answer) a key is derived (PBKDF2 with HMAC-SHA256, 256 bits);
 * authorization = hex HMAC-SHA256(key, challenge), password = hex AES-128-CBC(first half of key,
 * iv) of the Wi-Fi password, iv = 16 random bytes in hex.
 */
object AuthCrypto {

    class AuthInfo(val authorization: String, val password: String, val iv: String)

    /**
     * Null when the AP password, salt or challenge is missing or the platform lacks an algorithm.
     */
    @JvmStatic
    fun computeAuth(apPassword: String?, salt: String?, ssid: String?, wifiPassword: String?, iterations: Int,
                    challenge: String?): AuthInfo? {
        if (apPassword.isNullOrEmpty() || salt.isNullOrEmpty() || challenge.isNullOrEmpty()) {
            return null
        }
        return try {
            // An iteration count of zero or below is raised to 1, so a bad count from the device
            // still derives a key.
            val spec = PBEKeySpec(apPassword.toCharArray(), salt.toByteArray(Charsets.UTF_8), Math.max(iterations, 1), 256)
            val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key, "HmacSHA256"))
            val authorization = toHex(mac.doFinal(challenge.toByteArray(Charsets.UTF_8)))
            val iv = ByteArray(16)
            SecureRandom().nextBytes(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // copyOf(16) keeps the first 16 of the 32 derived bytes, which is what makes the
            // cipher AES-128.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.copyOf(16), "AES"), IvParameterSpec(iv))
            // A null Wi-Fi password is encrypted as empty text, and padding still yields one
            // 16-byte block (32 hex characters); an 8-character password also gives 32 characters,
            // a 16-character one gives 64.
            val password = toHex(cipher.doFinal(wifiPassword.orEmpty().toByteArray(Charsets.UTF_8)))
            AuthInfo(authorization, password, toHex(iv))
        } catch (e: Exception) {
            // The ssid is used only in this log line.
            LogHelper2.logInfo("AuthCrypto", "computeAuth failed: ${e.message} (ssid $ssid)")
            null
        }
    }

    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 prints as "ff"
            // and not "ffffffff"; each byte always becomes exactly two characters.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
