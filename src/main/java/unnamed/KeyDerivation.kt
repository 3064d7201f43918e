/*
 * Turns a secret string into a fixed-size key by repeated SHA-256 hashing.
 */
package unnamed

import java.security.MessageDigest

/**
 * Key derivation for the hub's user-data encryption: SHA-256 of the secret, repeated
 * iterations times (at least once); the result is 32 bytes.
 */
object KeyDerivation {

    @JvmStatic
    fun deriveKey(secret: String, iterations: Int): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        var key = digest.digest(secret.toByteArray(Charsets.UTF_8))
        // With iterations 3 this runs twice, for three hashes in all; 0 or 1 skip it. digest()
        // resets the MessageDigest, so it can be reused.
        for (i in 1 until iterations) {
            key = digest.digest(key)
        }
        return key
    }
}
