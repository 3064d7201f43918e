// Stand-in for the SWIG binding of the native panel encryption library "libhomecontrolpanel"
// (HomeControl loads it with System.loadLibrary; a native library cannot load on a JVM). The panel
// protocol's encryption is not rebuilt: each encryptor (a handle from new_PanelEncrypt__SWIG_0) passes
// messages through unchanged. Messages to send wait in its pending send buffer (PendSendBuffer*)
// until the caller flushes them; messages received from the panel are queued and handed out one per
// DecryptReceivedMessage call (0 = a message, 1 = none left). SendByeMessage queues a "bye".
// The key exchange: after SetPanelInfo the first InitialKeyMessages queues "KEY|" + the panel password
// for sending and answers 5 (in progress); later calls read the panel's answer from the received
// queue: "KEY|OK" -> 0 (done), any other message -> 1 (failed), nothing yet -> 5. Initialise starts over.
package com.evbeza.homecontrol.libhomecontrol;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class homecontrolpanelJNI {

    private static final class Encryptor {
        final StringBuilder pendingSend = new StringBuilder();
        final ArrayDeque<byte[]> received = new ArrayDeque<>();
        boolean outputEncoding;
        String panelId;
        String panelPassword;
        boolean keySent;
    }

    private static final Map<Long, Encryptor> encryptors = new HashMap<>();
    private static long nextHandle = 1;

    private homecontrolpanelJNI() {
    }

    private static synchronized Encryptor get(long handle) {
        Encryptor e = encryptors.get(handle);
        if (e == null) {
            throw new IllegalStateException("released encryptor");
        }
        return e;
    }

    public static synchronized long new_PanelEncrypt__SWIG_0() {
        long handle = nextHandle++;
        encryptors.put(handle, new Encryptor());
        return handle;
    }

    public static synchronized void delete_PanelEncrypt(long handle) {
        encryptors.remove(handle);
    }

    public static synchronized int PanelEncrypt_InitialKeyMessages(long handle, PanelEncrypt owner) {
        Encryptor e = get(handle);
        if (!e.keySent) {
            e.pendingSend.append("KEY|").append(e.panelPassword == null ? "" : e.panelPassword);
            e.keySent = true;
            return 5;
        }
        byte[] answer = e.received.poll();
        if (answer == null) {
            return 5;
        }
        return "KEY|OK".equals(new String(answer, StandardCharsets.UTF_8)) ? 0 : 1;
    }

    public static void PanelEncrypt_SetOutputEncoding(long handle, PanelEncrypt owner, boolean encoding) {
        get(handle).outputEncoding = encoding;
    }

    public static void PanelEncrypt_ReceivedFromPanel__SWIG_1(long handle, PanelEncrypt owner, byte[] data, int length) {
        byte[] copy = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, copy, 0, copy.length);
        get(handle).received.add(copy);
    }

    public static int PanelEncrypt_EncryptSendMessage__SWIG_1(long handle, PanelEncrypt owner, byte[] data, int length) {
        get(handle).pendingSend.append(new String(data, 0, Math.min(length, data.length), StandardCharsets.UTF_8));
        return 0;
    }

    /** One received message into buffer (its length in returnLength[0]): 0, or 1 when none is left. */
    public static int PanelEncrypt_DecryptReceivedMessage__SWIG_1(long handle, PanelEncrypt owner, byte[] buffer, int[] returnLength) {
        byte[] message = get(handle).received.poll();
        if (message == null) {
            return 1;
        }
        int n = Math.min(message.length, buffer.length);
        System.arraycopy(message, 0, buffer, 0, n);
        returnLength[0] = n;
        return 0;
    }

    public static void PanelEncrypt_Initialise(long handle, PanelEncrypt owner) {
        Encryptor e = get(handle);
        e.pendingSend.setLength(0);
        e.received.clear();
        e.keySent = false;
    }

    public static int PanelEncrypt_PendSendBufferLen(long handle, PanelEncrypt owner) {
        return get(handle).pendingSend.length();
    }

    public static String PanelEncrypt_PendSendBufferData(long handle, PanelEncrypt owner) {
        return get(handle).pendingSend.toString();
    }

    public static void PanelEncrypt_PendSendBufferClear(long handle, PanelEncrypt owner) {
        get(handle).pendingSend.setLength(0);
    }

    /** The native library calls back to send; here the caller flushes the pending buffer itself. */
    public static void PanelEncrypt_SetSendCallBackFunc(long handle, PanelEncrypt owner, long callback, long context) {
        get(handle);
    }

    public static int PanelEncrypt_SendByeMessage(long handle, PanelEncrypt owner) {
        get(handle).pendingSend.append("bye");
        return 0;
    }

    public static void PanelEncrypt_SetPanelInfo(long handle, PanelEncrypt owner, String panelId, String panelPassword, int mode) {
        Encryptor e = get(handle);
        e.panelId = panelId;
        e.panelPassword = panelPassword;
    }
}
