/*
 * parseIQ reads parser events until the end tag of the notification element or the end of the
 * document. Each known child name is matched to a setter, and nextText reads that child's text and
 * moves the parser to its end tag.
 */
package com.mivarex.mira.push.client.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses a {@code <notification xmlns="androidpn:iq:notification">} element into a
 * NotificationIQ; unknown child elements are skipped.
 */
public class NotificationIQProvider implements IQProvider {

    public NotificationIQProvider() {
    }

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        NotificationIQ notification = new NotificationIQ();
        // Unknown start tags are passed over without reading their text, so their content and end
        // tags simply come round as further events in this loop.
        for (boolean done = false; !done; ) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("id".equals(name)) {
                    notification.setId(parser.nextText());
                } else if ("ext".equals(name)) {
                    notification.setExt(parser.nextText());
                } else if ("message".equals(name)) {
                    notification.setMessage(parser.nextText());
                } else if ("t".equals(name)) {
                    notification.setServerTime(parser.nextText());
                } else if ("sound".equals(name)) {
                    notification.setSound(parser.nextText());
                } else if ("ver".equals(name)) {
                    notification.setServerVersion(parser.nextText());
                } else if ("evbeza".equals(name)) {
                    notification.setEvbeza(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG && NotificationIQ.ELEMENT_NAME.equals(parser.getName())) {
                done = true;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                // A stream that ends early still returns the fields read so far.
                done = true;
            }
        }
        return notification;
    }
}
