/*
 * Wraps one shared Simple XML Persister for turning beans into text and back, and an Android pull
 * parser for one-node lookups. Every failure is logged through Logger2 and becomes null or the
 * caller's default instead of an exception.
 */
package com.videogo.util;

import android.util.Xml;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.io.StringWriter;

import unnamed.Logger2;

/**
 * XML text to Simple-XML beans and back, and lookups of one node's text. Text that cannot be
 * read gives null.
 */
public final class XmlUtils {

    private static final String TAG = "XmlUtils";
    private static final Serializer SERIALIZER = new Persister(new AnnotationStrategy());

    private XmlUtils() {
    }

    public static <T> T fromXml(String xml, Class<T> type) {
        if (xml == null || type == null) {
            return null;
        }
        try {
            // The false argument makes the read non-strict, so elements and attributes the bean
            // does not declare are skipped rather than failing the read.
            return SERIALIZER.read(type, xml, false);
        } catch (Exception e) {
            Logger2.error(TAG, "fromXml " + type.getSimpleName() + ": " + e);
            return null;
        }
    }

    public static String toXml(Object object) {
        if (object == null) {
            return null;
        }
        try {
            StringWriter writer = new StringWriter();
            // Serializes into memory; a failure anywhere gives null, never partial XML.
            SERIALIZER.write(object, writer);
            return writer.toString();
        } catch (Exception e) {
            Logger2.error(TAG, "toXml " + object.getClass().getSimpleName() + ": " + e);
            return null;
        }
    }

    /** Text of the first node of that name, or null when there is none. */
    public static String getNodeText(String xml, String nodeName) {
        return getNodeText(xml, nodeName, null);
    }

    /** Text of the first node of that name, or the default when there is none. */
    public static String getNodeText(String xml, String nodeName, String defaultValue) {
        if (xml == null || nodeName == null) {
            return defaultValue;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Walks events in document order until the end, so the first matching start tag at any
            // depth wins: "<a><b>1</b><b>2</b></a>" with "b" gives "1".
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && nodeName.equals(parser.getName())) {
                    // nextText throws when the element holds child elements; the catch below turns
                    // that into the default.
                    return parser.nextText();
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "node " + nodeName + ": " + e);
        }
        // Reached when no node has that name or the text could not be parsed.
        return defaultValue;
    }
}
