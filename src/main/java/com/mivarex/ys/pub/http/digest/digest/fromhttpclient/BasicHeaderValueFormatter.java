/*
 * Appends one name=value pair to a header buffer. The value is quoted when the caller asks or when
 * it contains any separator character. Quotes and backslashes inside it are escaped with a
 * backslash.
 */
package com.mivarex.ys.pub.http.digest.digest.fromhttpclient;

import org.apache.http.NameValuePair;

public class BasicHeaderValueFormatter {

    private static String SEPARATORS = " ;,:@()<>\\\"/[]?={}\t";

    private static String UNSAFE_CHARS = "\"\\";

    public static final BasicHeaderValueFormatter INSTANCE =
            new BasicHeaderValueFormatter();

    public BasicHeaderValueFormatter() {
        super();
    }

    public static StringBuilder formatNameValue(final StringBuilder buffer,
            final NameValuePair nvp,
            final boolean quote) {
        buffer.append(nvp.getName());

        final String value = nvp.getValue();
        // A null value writes the bare name with no '='.
        if (value != null) {
            buffer.append('=');
            boolean actuallyQuote = quote;
            if (!actuallyQuote) {
                // Scanning stops at the first separator found. SEPARATORS contains both the quote
                // and the backslash, so any value that needs escaping is also quoted. With quote
                // false, the value a b is written quoted while abc stays bare.
                for (int i = 0; i < value.length() && !actuallyQuote; i++) {
                    actuallyQuote = SEPARATORS.indexOf(value.charAt(i)) >= 0;
                }
            }
            if (actuallyQuote) {
                buffer.append('"');
            }
            for (int i = 0; i < value.length(); i++) {
                final char ch = value.charAt(i);
                if (UNSAFE_CHARS.indexOf(ch) >= 0) {
                    buffer.append('\\');
                }
                buffer.append(ch);
            }
            if (actuallyQuote) {
                buffer.append('"');
            }
        }

        return buffer;
    }
}
