/*
 * Converts between bytes and hex and wraps JCA digests and ciphers behind string helpers. sha256
 * and md5 return uppercase and lowercase hex respectively, and they return null or empty input
 * unchanged. AES encrypts text to uppercase hex and decrypts hex back to text in CBC mode with
 * PKCS5 padding, using the same block-size IV in both directions, so decrypt reverses encrypt
 * under the same key. Crypto failures are logged and reported as null, not thrown. CryptoProvider
 * only registers a name for a SHA1PRNG SecureRandom class.
 */
package com.videogo.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Logger2;

public class EncryptUtils {
    /**
     * Each pair of characters becomes one byte, and a trailing odd character is ignored.
     * Integer.valueOf accepts "ff" as 255 and byteValue wraps it to -1, so "0aFF" gives {10, -1}.
     * A non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) {
            b[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return b;
    }

    /**
     * The mask after the shift removes sign extension, so byte -1 gives "FF"; null input gives "".
     */
    public static String bytesToHexUpper(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(data.length * 2);
        final String HEX = "0123456789ABCDEF";
        for (int i = 0; i < data.length; i++) {// 不够两位的时候，用0补齐
            sb.append(HEX.charAt((data[i] >> 4) & 0xf));
            sb.append(HEX.charAt(data[i] & 0xf));
        }
        return sb.toString();
    }

    /**
     * Same as bytesToHexUpper but with lowercase digits.
     */
    public static String bytesToHexLower(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(data.length * 2);
        final String HEX = "0123456789abcdef";
        for (int i = 0; i < data.length; i++) {// 不够两位的时候，用0补齐
            sb.append(HEX.charAt((data[i] >> 4) & 0xf));
            sb.append(HEX.charAt(data[i] & 0xf));
        }
        return sb.toString();
    }

    public static class RSA {
        private final static String tag = "EncryptUtils$RSA";
    }

    public static class SHA256 {
        private final static String tag = "EncryptUtils$SHA256";

        /**
         * Returns 64 uppercase hex characters. The text is encoded with the platform default
         * charset, so other charsets give other digests.
         */
        public static String sha256(String src) {
            if (TextUtils.isEmpty(src)) {
                return src;
            }
            return bytesToHexUpper(digest3(src.getBytes()));
        }

        /**
         * Returns null for null input, or when the runtime has no SHA-256 implementation.
         */
        public static byte[] digest3(byte[] data) {
            if (data == null) {
                return null;
            }
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                return md.digest(data);
            } catch (NoSuchAlgorithmException e) {
                Logger2.logException(tag, e);
            }
            return null;
        }
    }

    public static class MD5 {
        private final static String tag = "EncryptUtils$MD5";

        /**
         * Returns 32 lowercase hex characters; null or empty input comes back unchanged.
         */
        public static String md5(String src) {
            if (TextUtils.isEmpty(src)) {
                return src;
            }
            return bytesToHexLower(digest2(src.getBytes()));
        }

        private static byte[] digest2(byte[] data) {
            if (data == null) {
                return null;
            }
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                return md.digest(data);
            } catch (NoSuchAlgorithmException e) {
                Logger2.logException(tag, e);
            }
            return null;
        }
    }

    /**
     * Registers a single SecureRandom algorithm name mapped to an implementation class name; that
     * class is looked up only when SHA1PRNG is requested from this provider.
     */
    public static class CryptoProvider extends Provider {

        /**
         * Creates a Provider and puts parameters
         */
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    public static class AES {
        private final static String tag = "EncryptUtils$AES";

        /*
        AES可以分为以下三类：
        第一类是ECB模式，即数据加密标准电码本模式（Electronic Codebook Book (ECB)）。
        第二类是CBC模式，即密码分组链接模式（Cipher Block Chaining (CBC)）。
        第三类是CFB模式，即密码反馈模式（Cipher FeedBack (CFB)）。

        电码本（Electronic Codebook）模式
        它是最简单的加密方式，加密前根据加密块大小（如AES为128位）分成若干块，
        这里的数据一定要是加密块大小的整数倍的字节，如果不够，需要填充。然后每块中的数据使用密钥单独加密，
        最后将加密后的密文拼接在一起就是最终的密文。解密时也是如此，因为各个块单独加密的，所以每块数据的加密和解密是独立的。
        优点:
        简单；有利于并行计算；误差不会被传送；
        缺点:
        不能隐藏明文的模式；可能对明文进行主动攻击；普通模式中，明文中的重复排列将会反映在密文中,

        密码块链（Cipher Block Chaining）
        加密前根据加密块大小（如AES为128位）分成若干块。
        第一块加密前需要与一个数据块大小相同的初始化向量做异或运算，然后进行加密得到密文。
        其它块在加密前需要与前一块的密文做异或运算，然后进行加密，以此类推。最终得到的密文拼接起来就是最终的加密内容。这种模式是比较常用的一种模式。
        优点:
        不容易主动攻击,安全性好于ECB
        缺点:
        不利于并行计算;误差传递;需要初始化向量IV
         */
        public static String encrypt(byte[] keyBytes, String content) {
            // keyBytes must be 16, 24 or 32 bytes long, or init throws and null is returned.
            // Padding always adds 1 to 16 bytes, so a 5-byte input gives 16 bytes (32 hex
            // characters) and a 16-byte input gives 32 bytes.
            try {
                byte[] contentByte = content.getBytes();
                SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // A freshly allocated array holds only zeros; decrypt builds the identical IV, and
                // the two methods must stay in step.
                byte[] iv = new byte[cipher.getBlockSize()];//CBC模式需要iv向量，ECB模式不需要
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
                byte[] byteRet = cipher.doFinal(contentByte);
                return bytesToHexUpper(byteRet);
            } catch (Exception e) {
                Logger2.logException(tag, e);
            }
            return null;
        }

        //content must be hex string
        public static String decrypt(byte[] keyBytes, String content) {
            // Returns null when the hex is malformed, the key is wrong or the padding does not
            // check out. The output is decoded with the platform default charset, matching
            // encrypt.
            try {
                byte[] contentByte = hexToBytes(content);
                SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                byte[] iv = new byte[cipher.getBlockSize()];
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
                byte[] byteRet = cipher.doFinal(contentByte);
                return new String(byteRet);
            } catch (Exception e) {
                Logger2.logException(tag, e);
            }
            return null;
        }
    }
}
