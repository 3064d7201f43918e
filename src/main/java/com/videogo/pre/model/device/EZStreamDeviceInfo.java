/*
 * Converts the native SDK's device record into a Realm-storable object and back. The JNA
 * constructor decodes each fixed-size byte field as UTF-8 up to its first zero byte.
 * toEZDevInfoByReference re-encodes each string into a fresh zero-filled 64-byte array. A round
 * trip therefore keeps text of up to 63 bytes unchanged, and longer text is cut to its first 63
 * bytes.
 */
package com.videogo.pre.model.device;

import com.oblatix.jna.EZStreamSDKJNA;

import java.nio.charset.StandardCharsets;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * What the stream SDK knows of a device (serial, operation code, key, encryption type), kept with
 * the device's connection info so that it can be handed back to the SDK's cache later.
 */
@RealmClass
public class EZStreamDeviceInfo implements RealmModel {
    String deviceSerial;
    String operationCode;
    String key;
    int encryptType;

    public EZStreamDeviceInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /** Copies the SDK's structure; its fixed byte fields are read as C strings. */
    public EZStreamDeviceInfo(EZStreamSDKJNA.EZ_DEV_INFO info) {
        // Calls the no-argument constructor first, so the Realm proxy context check still runs
        // before the fields are filled.
        this();
        deviceSerial = cString(info.szDevSerial);
        operationCode = cString(info.szOperationCode);
        key = cString(info.szKey);
        encryptType = info.iEncryptType;
    }

    /** The SDK's structure again, each text in a zero-filled 64-byte field. */
    public EZStreamSDKJNA.EZ_DEV_INFO.ByReference toEZDevInfoByReference() {
        EZStreamSDKJNA.EZ_DEV_INFO.ByReference info = new EZStreamSDKJNA.EZ_DEV_INFO.ByReference();
        info.szDevSerial = bytes(deviceSerial, 64);
        info.szOperationCode = bytes(operationCode, 64);
        info.szKey = bytes(key, 64);
        info.iEncryptType = encryptType;
        return info;
    }

    /**
     * A null array gives null, and an array without a zero byte is decoded whole. For example, the
     * bytes 'A', 'B', 0, 'C' decode to "AB".
     */
    private static String cString(byte[] b) {
        if (b == null) {
            return null;
        }
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    /**
     * Copies at most size - 1 bytes, so the last byte always stays 0 and the field ends in a
     * terminator. A null string leaves the array as allocated, all zeros. A 70-byte serial with
     * size 64 keeps its first 63 bytes.
     */
    private static byte[] bytes(String s, int size) {
        byte[] out = new byte[size];
        if (s != null) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(b, 0, out, 0, Math.min(b.length, size - 1));
        }
        return out;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }
}
