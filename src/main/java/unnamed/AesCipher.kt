/*
 * Encrypts and decrypts bytes; both entries call run, which builds a new Cipher on every call.
 */
package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES in CBC mode with PKCS#5 padding, as used for the hub's encrypted user data.
 */
object AesCipher {

    @JvmStatic
    fun encrypt(key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray = run(Cipher.ENCRYPT_MODE, key, iv, data)

    @JvmStatic
    fun decrypt(key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray = run(Cipher.DECRYPT_MODE, key, iv, data)

    private fun run(mode: Int, key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws. Output is padded
        // to whole 16-byte blocks, so 20 bytes encrypt to 32.
        cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }
}
