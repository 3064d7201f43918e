/*
 * Splits HTTP header text into name/value pairs. parseElements skips leading whitespace and then
 * calls parseNameValue repeatedly. Each call reads one pair from the cursor up to the next
 * unquoted ';' or ',' and moves the cursor past that delimiter. parseElements keeps collecting
 * pairs across ';' and returns after the pair that ended with ','. The caller's CharArrayBuffer
 * and ParserCursor carry all state between calls.
 */
package com.mivarex.ys.pub.http.digest.digest.fromhttpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeaderElement;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.HeaderElement;
import org.apache.http.protocol.HTTP;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.Args;

public class BasicHeaderValueParser {

    @Deprecated
    public final static BasicHeaderValueParser DEPRECATED_INSTANCE =
            new BasicHeaderValueParser();

    public final static BasicHeaderValueParser INSTANCE =
            new BasicHeaderValueParser();

    private final static char PARAM_DELIMITER = ';';

    private static final char ELEM_DELIMITER = ',';

    private final static char[] ALL_DELIMITERS = new char[]{
            PARAM_DELIMITER,
            ELEM_DELIMITER
    };

    public static HeaderElement createElement(
            final String name, final String value, final NameValuePair[] params) {
        return new BasicHeaderElement(name, value, params);
    }

    public static NameValuePair[] parseElements(final CharArrayBuffer buffer,
            final ParserCursor cursor) {
        // Args.notNull throws IllegalArgumentException if the buffer or the cursor is null.
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        int i = cursor.getPos();
        int indexTo = cursor.getUpperBound();

        while ((i < indexTo) && (HTTP.isWhitespace(buffer.charAt(i)) )) {
            i++;
        }
        cursor.updatePos(i);

        // Blank or fully consumed input returns an empty array, with the cursor left at the upper
        // bound.
        if (cursor.atEnd()) {
            return new NameValuePair[]{};
        }

        final List<NameValuePair> elements = new ArrayList<NameValuePair>();
        while (!cursor.atEnd()) {
            NameValuePair valueElement
                    = parseNameValue(buffer, cursor);
            elements.add(valueElement);

            // stop once a pair was terminated by a comma
            final int valuePos = cursor.getPos()-1;
            // Example: for a=1; b="x;y", c=2 the first pair ends at ';' and the loop goes on. The
            // second pair ends at ',', so the call returns a=1 and b=x;y and leaves the cursor at
            // c=2. When a pair ends at the upper bound instead, the character before the cursor is
            // its own last character.
            if (buffer.charAt(valuePos) == ',') {
                break;
            }
        }
        return elements.toArray(new NameValuePair[elements.size()]);
    }

    public static NameValuePair parseNameValue(
            final CharArrayBuffer buffer, final ParserCursor cursor) {
        return parseNameValueWithDelimiters(buffer, cursor, ALL_DELIMITERS);
    }

    private static boolean isOneOf(final char ch, final char[] chs) {
        if (chs != null) {
            for (final char ch2 : chs) {
                if (ch == ch2) {
                    return true;
                }
            }
        }
        return false;
    }


    private static NameValuePair parseNameValueWithDelimiters(
            final CharArrayBuffer buffer,
            final ParserCursor cursor,
            final char[] delimiters) {
        Args.notNull(buffer, "Char array buffer");
        Args.notNull(cursor, "Parser cursor");

        boolean terminated = false;
        int pos = cursor.getPos();


        final int indexFrom = cursor.getPos();
        final int indexTo = cursor.getUpperBound();

        // Find name
        String name;
        // The name runs up to '=' or a delimiter; hitting a delimiter or the end of input here
        // means the pair has no value.
        while (pos < indexTo) {
            final char ch = buffer.charAt(pos);
            if (ch == '=') {
                break;
            }
            if (isOneOf(ch, delimiters)) {
                terminated = true;
                break;
            }
            pos++;
        }

        if (pos == indexTo) {
            terminated = true;
            name = buffer.substringTrimmed(indexFrom, indexTo);
        } else {
            name = buffer.substringTrimmed(indexFrom, pos);
            // This steps past the '=' or delimiter, so a name-only pair leaves the cursor after
            // its delimiter. The name is trimmed, so stale ; gives the name stale with a null
            // value.
            pos++;
        }

        if (terminated) {
            cursor.updatePos(pos);
            return createNameValuePair(name, null);
        }

        // Find value
        int valueIndexFrom = pos;
        int valueIndexTo = 0;

        boolean qouted = false;
        boolean escaped = false;
        // A quote toggles quoting only when it is not escaped. A backslash escapes the next
        // character only inside quotes. So an escaped quote, or a ';' inside quotes, does not end
        // the value.
        while (pos < indexTo) {
            final char ch = buffer.charAt(pos);
            if (ch == '\"' && !escaped) {
                qouted = !qouted;
            }
            if (!qouted && !escaped && isOneOf(ch, delimiters)) {
                terminated = true;
                break;
            }
            if (escaped) {
                escaped = false;
            } else {
                escaped = qouted && ch == '\\';
            }
            pos++;
        }

        // trim start
        while ((valueIndexFrom < pos) && (HTTP.isWhitespace(buffer.charAt(valueIndexFrom)))) {
            valueIndexFrom++;
        }
        int end = pos;
        // trim end
        while ( (end > valueIndexFrom) && ( HTTP.isWhitespace(buffer.charAt(end -  1)) )) {
            end--;
        }
        valueIndexTo = end;

        final String value;

        // Only one outer pair of quotes is removed and escape backslashes stay, so the quoted text
        // "a\"b" yields a\"b. A lone quote of length 1 is kept as is.
        if ((valueIndexTo - valueIndexFrom >= 2)
                && (buffer.charAt(valueIndexFrom) == '"')
                && (buffer.charAt(valueIndexTo - 1) == '"')) {
            value = buffer.substring(valueIndexFrom + 1, valueIndexTo - 1);
        } else {
            value = buffer.substring(valueIndexFrom, valueIndexTo);
        }
        // This skips the delimiter so the next call starts after it; at the upper bound pos
        // already equals that bound and is left there.
        if (terminated) {
            pos++;
        }
        cursor.updatePos(pos);
        return createNameValuePair(name, value);
    }

    private static NameValuePair createNameValuePair(final String name, final String value) {
        return new BasicNameValuePair(name, value);
    }
}
