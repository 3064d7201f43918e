/*
 * Holds the seven text fields of one push and writes them back out as XML for the packet's output.
 * Each field that is set becomes a child element, in a fixed order from id to evbeza, and null
 * fields are left out. A packet with no fields set therefore gives only the empty notification
 * element. NotificationIQProvider fills the fields from the same tag names.
 */
package com.mivarex.mira.push.client.xmpp;

import com.videogo.smack.packet.IQ;

/**
 * A push notification from the androidpn XMPP server:
 * {@code <notification xmlns="androidpn:iq:notification">} with the same fields as an FCM push
 * (id, ext, message, t, sound, ver) and an optional evbeza panel message.
 */
public class NotificationIQ extends IQ {

    public static final String ELEMENT_NAME = "notification";
    public static final String NAMESPACE = "androidpn:iq:notification";

    private String id;
    private String ext;
    private String message;
    /**
     * Written and parsed under the tag "t".
     */
    private String serverTime;
    private String sound;
    /**
     * Written and parsed under the tag "ver".
     */
    private String serverVersion;
    private String evbeza;

    @Override
    public String getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append("\">");
        append(buf, "id", id);
        append(buf, "ext", ext);
        append(buf, "message", message);
        append(buf, "t", serverTime);
        append(buf, "sound", sound);
        append(buf, "ver", serverVersion);
        append(buf, "evbeza", evbeza);
        buf.append("</").append(ELEMENT_NAME).append(">");
        return buf.toString();
    }

    /**
     * A null value leaves the element out, while an empty string still writes an empty pair such
     * as <sound></sound>.
     */
    private static void append(StringBuilder buf, String name, String value) {
        if (value != null) {
            buf.append("<").append(name).append(">").append(escape(value)).append("</").append(name).append(">");
        }
    }

    private static String escape(String s) {
        // The ampersand is replaced first, because otherwise the entities added for < and > would
        // be escaped a second time: "a<b" would become "a&amp;lt;b" instead of "a&lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getServerTime() { return serverTime; }
    public void setServerTime(String serverTime) { this.serverTime = serverTime; }
    public String getSound() { return sound; }
    public void setSound(String sound) { this.sound = sound; }
    public String getServerVersion() { return serverVersion; }
    public void setServerVersion(String serverVersion) { this.serverVersion = serverVersion; }
    public String getEvbeza() { return evbeza; }
    public void setEvbeza(String evbeza) { this.evbeza = evbeza; }
}
