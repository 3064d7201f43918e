/*
 * Static helpers around one java.security KeyPair. They generate the pair, export the public part
 * either as Base64 of its encoded form or as the raw unsigned modulus, and decrypt with the
 * private part using PKCS#1 v1.5 padding. Nothing is stored here, so the caller keeps the KeyPair
 * from sending the modulus until decrypting the reply.
 */
package com.mivarex.ys.pub.encrypt;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * RSA key pair of the device activation key exchange: the app sends its public key's modulus, the
 * device answers a challenge encrypted with it, which the private key decrypts.
 */
public final class RSAUtils {

    private static final int KEY_SIZE = 1024;

    private RSAUtils() {
    }

    /** A new 1024-bit RSA key pair. */
    public static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_SIZE);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            // RSA key generation is required on every Java platform, so a missing algorithm is
            // treated as a broken environment and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static KeyPair genKeyPair() {
        return generateKeyPair();
    }

    /** The public key, Base64 of its encoded form (for logs). */
    public static String getPublicKey(KeyPair keyPair) {
        return Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** The public key's modulus, unsigned (128 bytes for 1024 bits): what the device is sent. */
    public static byte[] getPublicKeyBytes(KeyPair keyPair) {
        BigInteger modulus = ((RSAPublicKey) keyPair.getPublic()).getModulus();
        byte[] bytes = modulus.toByteArray();
        // BigInteger.toByteArray is signed, so a modulus whose top bit is set gets a leading zero
        // byte, and 129 bytes become 128. The length check keeps a lone zero byte intact.
        if (bytes.length > 1 && bytes[0] == 0) {
            bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return bytes;
    }

    public static PrivateKey getPrivateKey(KeyPair keyPair) {
        return keyPair.getPrivate();
    }

    /** Decrypts data that was encrypted with the matching public key. */
    public static byte[] decryptByPrivateKey(byte[] data, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The input must be one RSA block of the key size in bytes, which is 128 for keys from
        // generateKeyPair. doFinal throws on a wrong length or bad padding.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }
}
