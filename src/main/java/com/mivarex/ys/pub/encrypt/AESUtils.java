/*
 * Encrypts a byte array with AES, using a transformation string chosen by the caller, a key spec
 * built from the raw key bytes, and an IV as long as the cipher's block size.
 */
package com.mivarex.ys.pub.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static byte[] encrypt(byte[] key, byte[] data, String algorithm)throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

        Cipher cipher = Cipher.getInstance(algorithm);
        //CBC,ECB,PCBC,CFB8,CFB32,CFB64,CTR,CTS,OFB8,OFB32,OFB64
        int blockSize =cipher.getBlockSize();
        // A new Java array is zero-filled, so every call uses the same IV and the same key and
        // data always give the same output.
        byte[] iv = new byte[blockSize];
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        byte[]encrypted = cipher.doFinal(data);
        return encrypted;
    }

}
